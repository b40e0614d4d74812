package net.synero.fjoceaninfo.main.fragment.pub_mainpage;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.utils.PrefUtils;
import net.synero.fjoceaninfo.main.MainActivity;
import net.synero.fjoceaninfo.main.fragment.pub_mainpage.city.CityFragment;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.indicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home page with a first page for the located city, followed by one page per saved city. The back
 * button opens the city list, and the right button shares a screenshot.
 */
public class PubMainPageFragment extends BasePubSyFragment implements View.OnClickListener {

    WaittingDialog loadingDialog = null;
    View mView = null;
    ViewPager viewPager = null;
    PubMainPageViewPagerAdapter pagerAdapter = null;

    /**
     * Page 0 is always the locating page, and saved cities follow in stored order. A null array
     * means the cities are read from the "SY_CSXZ_CITY" preference. An unreadable value leaves
     * only the locating page.
     */
    private ArrayList<CityFragment> buildCityFragments(JSONArray jsonArray) {
        ArrayList<CityFragment> result = new ArrayList<>();
        CityFragment cityFragment = null;

        // Once the adapter exists, this reuses the pager's current first page so the locating
        // fragment keeps its state across refreshes.
        cityFragment = getCityFragment(0);
        cityFragment.setLocating(true);

        result.add(cityFragment);

        if (jsonArray == null) {
            try {
                Object cityString = PrefUtils.get(getActivity(), "SY_CSXZ_CITY", "");
                jsonArray = new JSONArray(cityString.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                jsonArray = new JSONArray();
            }
        }

        int length = jsonArray.length();
        for (int position = 0; position < length; ++position) {
            JSONObject jsonObject = jsonArray.optJSONObject(position);
            cityFragment = new CityFragment();
            cityFragment.setTitle(jsonObject.optString("QYMC"));
            // optInt gives 0 when PID is missing, so the id becomes "0".
            cityFragment.setCityId(jsonObject.optInt("PID") + "");
            result.add(cityFragment);
        }
        return result;
    }

    private void setupButtons() {
        applyHeader(mView, R.color.pub_color_mf_content_item_bar);
        getBackButton().setImageResource(R.drawable.pub_mplus_icon_city);
        getBackButton().setOnClickListener(this);
        getRightButton().setImageResource(R.drawable.pub_main_plus_icon_share);
        getRightButton().setOnClickListener(this);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);

    private void initViewPager() {
        viewPager = mView.findViewById(R.id.v_sy_view_pager);
        // buildCityFragments runs before pagerAdapter is assigned, so page 0 here is a new
        // CityFragment.
        pagerAdapter = new PubMainPageViewPagerAdapter(getChildFragmentManager(), buildCityFragments((JSONArray) null));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to five pages on each side alive, so swiping does not recreate city pages.
        viewPager.setOffscreenPageLimit(5);
        CircleIndicator indicator = mView.findViewById(R.id.v_sy_view_pager_indicator);
        indicator.setViewPager(viewPager);
    }

    private void requestStoragePermission() {

        com.yanzhenjie.permission.b_2.a(this).a().a(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .b(new StorageGrantedListener(this))
                .a(new StorageDeniedListener(this))
                .start();
    }

    /**
     * Shows the loading dialog first. The drawing cache must be enabled and built before
     * getDrawingCache returns the page bitmap.
     */
    final void shareScreenshot() {
        loadingDialog.show();
        mView.setDrawingCacheEnabled(true); //设置图片缓存可用
        mView.buildDrawingCache();  //图片缓存
        d.a.d_2.a(mView.getDrawingCache())
                .b(d.a.h.a_2.b())
                .a(new ShareBitmapMapper(this))
                .a(d.a.a.b.b_2.a())
                .a(new ShareSuccessHandler(this), new ShareErrorHandler(this));
    }

    public CityFragment getCityFragment(int index) {

        // An index past the page count returns a detached new CityFragment, not a pager page.
        if (pagerAdapter != null && index < pagerAdapter.getCount()) {
            return (CityFragment) pagerAdapter.instantiateItem(viewPager, index);
        } else {
            return new CityFragment();
        }
    }

    public void updateHeader(int resId) {
        applyHeader(mView, resId);
    }

    public void refreshCities() {
        pagerAdapter.setCityFragments(buildCityFragments((JSONArray) null));
        // Moves to the last page after the list is rebuilt.
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host activity must be MainActivity, or this cast throws ClassCastException.
            case R.id.v_pub_baisc_fragment_back_button: ((MainActivity) getActivity()).onTitleBackClick(); break;
            // Sharing starts by requesting the storage permission.
            case R.id.v_pub_baisc_fragment_right_button: requestStoragePermission(); break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.v_pub_city_info_homepage_fragment, null, false);
        loadingDialog = new WaittingDialog(getActivity());

        setupButtons();
        initViewPager();
        return mView;
    }

    @Override
    public void onDestroy() {
        // loadingDialog is only created in onCreateView, which may never have run.
        if (loadingDialog != null) {
            loadingDialog.c();
        }
        super.onDestroy();
    }
}

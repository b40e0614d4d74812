/*
 * Main page with a pager of HomeFragment pages, one per city. Page 0 is the locating page and the
 * others come from the JSON array saved in preferences under "SY_CSXZ_CITY". The title bar's left
 * button toggles MainActivity's drawer. The right button asks for storage permission and, once it
 * is granted, shares a screenshot: the view's drawing cache is saved on an io thread and the share
 * chooser opens on the main thread. Selecting a page recolours the header with that page's
 * currentStatus, and refreshCities rebuilds the pages from preferences.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.util.ScreenshotUtils;
import net.synero.fjoceaninfo.main.MainActivity;
import net.synero.fjoceaninfo.main.home2.HomeFragment;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.indicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubMainPageFragment extends BasePubSyFragment implements View.OnClickListener {

    /**
     * Created in onCreateView, shown by shareScreenshot, cancelled by both share result handlers
     * and dismissed in onDestroy.
     */
    WaittingDialog loadingDialog = null;
    View mView = null;
    ViewPager viewPager = null;
    PubMainPageViewPagerAdapter pagerAdapter = null;

    /**
     * Page 0 comes from getCityFragment(0), which is the existing pager page once the adapter
     * exists (as in refreshCities) and a new fragment before that. Example: [{"QYMC":"A","PID":3}]
     * gives two fragments, the second titled "A" with area id "3".
     */
    private ArrayList<HomeFragment> buildCityFragments(JSONArray jsonArray) {
        ArrayList<HomeFragment> result = new ArrayList<>();
        HomeFragment cityFragment = null;

        cityFragment = getCityFragment(0);
        cityFragment.setLocating(true);

        result.add(cityFragment);

        if (jsonArray == null) {
            try {
                // A missing preference gives "", which JSONArray rejects; this and any other parse
                // failure fall back to an empty array, leaving only the locating page.
                jsonArray = new JSONArray(SharedPrefsUtils.getPreference(getActivity(), "SY_CSXZ_CITY", "").toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                jsonArray = new JSONArray();
            }
        }

        int length = jsonArray.length();
        for (int position = 0; position < length; ++position) {
            // Each entry must be a JSON object; optJSONObject returns null for anything else.
            JSONObject jsonObject = jsonArray.optJSONObject(position);
            cityFragment = new HomeFragment();
            cityFragment.setTitle(jsonObject.optString("QYMC"));
            // optInt gives 0 when PID is missing, so the area id becomes "0".
            cityFragment.setAreaId(jsonObject.optInt("PID") + "");
            result.add(cityFragment);
        }
        return result;
    }

    private void setupButtons() {
        // The header starts with the content-bar colour; HomePageChangeListener later replaces it
        // with each selected page's status.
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
        // HomeFragment.
        pagerAdapter = new PubMainPageViewPagerAdapter(getChildFragmentManager(), buildCityFragments(null));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps up to five pages on each side of the current one alive instead of destroying them
        // when off screen.
        viewPager.setOffscreenPageLimit(5);
        CircleIndicator indicator = mView.findViewById(R.id.v_sy_view_pager_indicator);
        indicator.setViewPager(viewPager);
    }

    private void requestStoragePermission() {

        // Grant leads to shareScreenshot; denial leads to a toast, or to a confirm dialog when the
        // permission is permanently denied.
        AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new StorageGrantedListener(this))
                .onDenied(new StorageDeniedListener(this))
                .start();
    }

    /**
     * The drawing cache bitmap is taken on the calling thread before subscribeOn.
     * ShareBitmapMapper then saves it on an io thread, and the results are handled on the main
     * thread; ShareSuccessHandler turns the cache off again.
     */
    final void shareScreenshot() {
        loadingDialog.show();
        mView.setDrawingCacheEnabled(true); //设置图片缓存可用
        mView.buildDrawingCache();  //图片缓存
        Flowable.just(mView.getDrawingCache())
                .subscribeOn(Schedulers.io())
                .map(new ShareBitmapMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ShareSuccessHandler(this), new ShareErrorHandler(this));
    }

    /**
     * Goes through the adapter's instantiateItem, so the returned page has already had its area,
     * title and locating flag reapplied for that position.
     */
    public HomeFragment getCityFragment(int index) {

        // An index past the page count returns a detached new HomeFragment, not a pager page.
        if (pagerAdapter != null && index < pagerAdapter.getCount()) {
            return (HomeFragment) pagerAdapter.instantiateItem(viewPager, index);
        } else {
            return new HomeFragment();
        }
    }

    public void updateHeader(int resId) {
        applyHeader(mView, resId);
    }

    public void refreshCities() {
        pagerAdapter.setCityFragments(buildCityFragments(null));
        // Jumps to the last page, which holds the last city in the saved list.
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Assumes the host activity is MainActivity; any other host throws ClassCastException.
            case R.id.buttonBack: ((MainActivity) getActivity()).toggleDrawer(); break;
            case R.id.buttonRight: requestStoragePermission(); break;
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
        if (loadingDialog != null) {
            loadingDialog.superDismiss();
        }
        super.onDestroy();
    }

    /** 页面切换：标题栏使用该页的状态 */
    private static class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final PubMainPageFragment fragment;

        HomePageChangeListener(PubMainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            // The selected page's currentStatus is used as the resource id for both the header
            // image and the title bar.
            fragment.updateHeader(fragment.getCityFragment(position).currentStatus);
        }
    }

    /** 存储权限已授予：分享截图 */
    private static class StorageGrantedListener implements Action<List<String>> {
        private final PubMainPageFragment fragment;

        StorageGrantedListener(PubMainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAction(List<String> permissions) {
            fragment.shareScreenshot();
        }
    }

    /** 存储权限被拒绝 */
    private static class StorageDeniedListener implements Action<List<String>> {
        private final PubMainPageFragment fragment;

        StorageDeniedListener(PubMainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAction(List<String> permissions) {
            // hasAlwaysDeniedPermission separates a plain refusal (toast) from a permanent "don't
            // ask again" refusal (dialog explaining the permission).
            if (!AndPermission.hasAlwaysDeniedPermission(fragment, permissions)) {
                fragment.showToast(fragment.getString(R.string.text_permission_denied));
            } else {
                fragment.showConfirmDialog(fragment.getString(R.string.text_permission_message));
            }
        }
    }

    /** 截图保存为文件 */
    private static class ShareBitmapMapper implements Function<Bitmap, Uri> {
        private final PubMainPageFragment fragment;

        ShareBitmapMapper(PubMainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Uri apply(Bitmap bitmap) throws Exception {
            // Runs on the io thread and saves the bitmap under the name "FJOceanScreenShot",
            // returning its Uri.
            return ScreenshotUtils.saveScreenshot(fragment.getActivity(), bitmap, "FJOceanScreenShot");
        }
    }

    /** 调用系统分享界面 */
    private static class ShareSuccessHandler implements Consumer<Uri> {
        private final PubMainPageFragment fragment;

        ShareSuccessHandler(PubMainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void accept(Uri uri) throws Exception {
            // The dialog is closed and the cache turned off before the null check, so both happen
            // even when no image was saved.
            fragment.loadingDialog.cancel();
            fragment.mView.setDrawingCacheEnabled(false);
            if (uri == null) {
                fragment.showToast("获取图片失败");
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            fragment.startActivity(Intent.createChooser(shareIntent, "选择应用进行分享"));
        }
    }

    private static class ShareErrorHandler implements Consumer<Throwable> {
        private final PubMainPageFragment fragment;

        ShareErrorHandler(PubMainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            // On failure the dialog is cancelled and the stack trace printed; the user gets no
            // message.
            fragment.loadingDialog.cancel();
            throwable.printStackTrace();
        }
    }
}

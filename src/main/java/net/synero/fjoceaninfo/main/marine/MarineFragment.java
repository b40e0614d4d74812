/*
 * Shows live sea-state data (wind, wave and hydrology) in a two-page pager, either on a map page
 * or in a tabbed list page. Building the view binds the controls and starts loadData, which sends
 * three independent requests. Each successful reply stores its array in a shared field and pushes
 * all three arrays to both pages. The radio group picks the data type on both pages and the check
 * box swaps between map and lists. The refresh button reruns loadData with a rotating icon, which
 * onRequestDone stops once a round's three replies are in.
 */
package net.synero.fjoceaninfo.main.marine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.BaseApplication;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarineFragment extends net.synero.fjoceaninfo.base.BaseFragment2
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private ViewPager pager = null;
    private RadioGroup typeGroup = null;
    private CheckBox toggleBox = null;
    private MarinePagerAdapter pagerAdapter = null;

    private View refreshButton = null;
    private Animation refreshAnimation = null;

    /**
     * Latest RESULT arrays, each replaced only by a success reply of its type. Until then they are
     * null and reach the pages as null.
     */
    private JSONArray windData;
    private JSONArray waveData;
    private JSONArray hydroData;

    /**
     * Counts finished requests. onRequestDone compares it with 3, and onClick sets it before each
     * reload, counting off first the requests of an earlier round that are still due.
     */
    private int pendingRequests = 0;

    /**
     * Creates fresh pages and a fresh adapter each time it runs, then starts the first load.
     */
    private void bindViews(View rootView) {
        typeGroup = (RadioGroup) rootView.findViewById(R.id.rg_data_type);
        typeGroup.setOnCheckedChangeListener(this);
        toggleBox = (CheckBox) rootView.findViewById(R.id.cb_mode);
        pager = (ViewPager) rootView.findViewById(R.id.vPager_mian);
        refreshButton = rootView.findViewById(R.id.action_refresh);

        toggleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the list page at index 1 and unchecked shows the map at index 0,
                // both with a smooth scroll.
                pager.setCurrentItem(isChecked ? 1 : 0, true);
            }
        });

        // The map is at index 0 and the lists at index 1. updateTab, refreshPages and the check
        // box all rely on this order.
        Fragment tabPage = new MarineTabFragment();
        Fragment mapPage = new SeaStateMapFragment();

        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(mapPage);
        pages.add(tabPage);
        pagerAdapter = new MarinePagerAdapter(getChildFragmentManager(), pages);
        pager.setAdapter(pagerAdapter);

        refreshButton.setOnClickListener(this);

        // The first round runs before any animation has started; its three replies bring
        // pendingRequests from 0 to 3.
        loadData();
    }

    private void updateTab(int id) {
        // instantiateItem returns the fragment the adapter already holds for that position, or
        // creates and adds it. The casts therefore hold only while the page order above stands.
        SeaStateMapFragment page = (SeaStateMapFragment) pagerAdapter.instantiateItem(pager, 0);
        page.setDataType(id);

        MarineTabFragment tabPage = (MarineTabFragment) pagerAdapter.instantiateItem(pager, 1);
        tabPage.setPage(id);
    }

    private void refreshPages() {
        SeaStateMapFragment page = (SeaStateMapFragment) pagerAdapter.instantiateItem(pager, 0);
        // Both pages get all three arrays and the checked type each time any one reply succeeds,
        // so earlier arrays are sent again alongside the new one.
        page.setData(windData, waveData, hydroData, typeGroup.getCheckedRadioButtonId());

        MarineTabFragment tabPage = (MarineTabFragment) pagerAdapter.instantiateItem(pager, 1);
        tabPage.updateData(windData, waveData, hydroData, typeGroup.getCheckedRadioButtonId());
    }

    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_marine, null, false);
        bindViews(rootView);

        // Loaded after bindViews; it is first used by onClick, which cannot run before this view
        // is returned.
        refreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        refreshAnimation.setInterpolator(new LinearInterpolator());

        return rootView;
    }

    public void loadData() {
        // Each body is parsed on an IO thread, and the consumers run on the main thread, where
        // they touch views and fields. A failed request or an unparseable body goes to the error
        // consumer, which shows a toast and still counts the request.
        ApiClient.getInstance().getService().getRealSeaState("fengli")
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody body) throws Exception {
                        return new JSONObject(body.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        // Only a STATU of "success" stores RESULT and redraws the pages; any reply
                        // counts the request as done.
                        if (json.optString("STATU").equals("success")) {
                            windData = json.optJSONArray("RESULT");
                            refreshPages();
                            // The tab page is moved only when the checked type is the one whose
                            // data just arrived.
                            if (typeGroup.getCheckedRadioButtonId() == R.id.rb_wind) {
                                updateTab(typeGroup.getCheckedRadioButtonId());
                            }
                        }
                        onRequestDone();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        showToast(BaseApplication.instance.getString(R.string.error_fetch_data));
                        onRequestDone();
                    }
                });

        // 获取海浪数据
        ApiClient.getInstance().getService().getRealSeaState("langgao")
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody body) throws Exception {
                        return new JSONObject(body.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        if (json.optString("STATU").equals("success")) {
                            waveData = json.optJSONArray("RESULT");
                            refreshPages();
                            if (typeGroup.getCheckedRadioButtonId() == R.id.rb_wave) {
                                updateTab(typeGroup.getCheckedRadioButtonId());
                            }
                        }
                        onRequestDone();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        onRequestDone();
                        showToast(BaseApplication.instance.getString(R.string.error_fetch_data));
                    }
                });

        // 获取水文数据
        ApiClient.getInstance().getService().getRealSeaState("shuiwen")
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody body) throws Exception {
                        return new JSONObject(body.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject json) throws Exception {
                        if (json.optString("STATU").equals("success")) {
                            hydroData = json.optJSONArray("RESULT");
                            refreshPages();
                            if (typeGroup.getCheckedRadioButtonId() == R.id.rb_hydrology) {
                                updateTab(typeGroup.getCheckedRadioButtonId());
                            }
                        }
                        onRequestDone();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        showToast(BaseApplication.instance.getString(R.string.error_fetch_data));
                        onRequestDone();
                    }
                });
    }

    // Stops the refresh animation once all three requests have finished
    public void onRequestDone() {
        // Example: a click made while an earlier round has one reply in sets this to -2. The two
        // late replies raise it to 0 and the three new ones raise it to 3, and only then is the
        // animation cleared.
        ++pendingRequests;
        if (pendingRequests >= 3) {
            refreshButton.setAnimation(null);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // Passes the new type id to both pages: it sets the map's data type and selects the list
        // page's tab.
        updateTab(id);
    }

    @Override
    public void onClick(View v) {
        refreshButton.startAnimation(refreshAnimation);
        // Set before loadData: an earlier round's completions still due are counted off first, so
        // the animation stops only with this round's three (a finished round leaves 3, giving 0).
        pendingRequests = Math.min(pendingRequests, 3) - 3;
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is not passed on, so the layout is inflated without a parent. initTopBar
        // then receives the built root view.
        View rootView = this.buildView(inflater, null, savedInstanceState);
        this.initTopBar(rootView, null);

        return rootView;
    }
}

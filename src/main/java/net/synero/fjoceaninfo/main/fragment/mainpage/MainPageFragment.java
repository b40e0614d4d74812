package net.synero.fjoceaninfo.main.fragment.mainpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.permission.AndPermission;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.AppCache;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.common.LocationInfo;
import net.synero.fjoceaninfo.common.MessageEvent;
import net.synero.fjoceaninfo.base.BaseFragment;
import net.synero.fjoceaninfo.base.BaseLocFragment;
import net.synero.fjoceaninfo.main.fragment.mainpage.airline.AirLineView;
import net.synero.fjoceaninfo.main.fragment.mainpage.warning.WarningView;
import net.synero.fjoceaninfo.main.fragment.mainpage.fishery.FisherySeaStateView;
import net.synero.fjoceaninfo.main.fragment.mainpage.beach.BeachView;
import net.synero.fjoceaninfo.main.fragment.mainpage.tide.TideView;
import net.synero.fjoceaninfo.main.fragment.mainpage.video.VideoView;
import net.synero.fjoceaninfo.main.fragment.mainpage.quickentry.QuickEntryView;
import net.synero.fjoceaninfo.main.fragment.mainpage.waveforecast.WaveForecastView;
import net.synero.fjoceaninfo.typhoon2.TyphoonWebActivity;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.pulltorefresh.CanRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainPageFragment extends BaseLocFragment<MainPagePresenter> implements MainPageView, View.OnClickListener, CanRefreshLayout.RefreshListener, BaseFragment.FragmentListener {

    private WaittingDialog waitingDialog = null;
    private View mView = null;
    private LinearLayout moduleContainer = null;
    private WarningView warningView = null;
    private TideView tideView = null;
    private BeachView beachView = null;
    private VideoView videoView = null;
    private AirLineView airLineView = null;
    private FisherySeaStateView fisheryView = null;
    private QuickEntryView quickEntryView = null;
    private WaveForecastView waveForecastView = null;
    private CanRefreshLayout refreshLayout = null;
    private LocationInfo location = null;
    private LinearLayout typhoonBar = null;
    // 当前预报区标识，未获取时为 Integer.MAX_VALUE
    private int pid = Integer.MAX_VALUE;

    private View.OnClickListener titleLeftListener = new TitleLeftClickListener(this);
    private View.OnClickListener titleRightListener = new TitleRightClickListener(this);

    /**
     * 渲染界面显示的模块
     *
     * @param array 模块配置数据集合
     */
    private void renderModules(JSONArray array) {
        // The same module view instances are re-added on every render. Removing them first avoids
        // adding a view that still has a parent, which Android rejects.
        moduleContainer.removeAllViewsInLayout();
        //根据配置的模块按照顺序在界面上显示
        int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject json = array.optJSONObject(i);
            View v = createModuleView(json.optString("MODULE_NAME"));
            moduleContainer.addView(v);
        }

        // Refills the rebuilt modules from cached data. isFront is false, so the area name and the
        // area id of wave item 0 stay as they are.
        this.updateData(AppCache.getCurrentData(), false);
    }

    /**
     * 台风信息滚动显示
     *
     * @param array 台风信息集合
     */
    private void showTyphoonInfo(JSONArray array) {
        if (array == null || array.length() == 0) {
            typhoonBar.setVisibility(View.GONE);
        } else {
            typhoonBar.setVisibility(View.VISIBLE);
            TextView textView = (TextView) typhoonBar.findViewById(R.id.tv_msg);

            String info = "";

            for (int i = 0, size = array.length(); i < size; i++) {
                StringBuilder builder = new StringBuilder();

                // Every entry after the first starts with a newline, so two typhoons give two
                // lines and no trailing break. A missing FL shows as 0.
                if (i > 0) {
                    builder.append("\n");
                }
                JSONObject json = array.optJSONObject(i);

                builder.append(json.optString("TFBH"))
                        .append(json.optString("TFM"))
                        .append(json.optString("RQSJ"))
                        .append("风力")
                        .append(json.optInt("FL", 0))
                        .append("级");

                info += builder.toString();
            }

            textView.setText(info);
            // The animation replays each time data with at least one typhoon arrives.
            typhoonBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        initTitleBarWithDate(mView, BaseApplication.instance.getString(com.iflytek.aiui.player.R.string.app_name), true);
        // 列表图标
        getBackButton().setImageResource(R.mipmap.ic_main_folder);
        getBackButton().setOnClickListener(titleLeftListener);
        // 筛选设置
        getRightButton().setImageResource(R.mipmap.ic_main_filter);
        getRightButton().setOnClickListener(titleRightListener);
    }

    private void initViews() {
        //台风信息滚动条
        typhoonBar = (LinearLayout) mView.findViewById(R.id.lyt_typhoon_info_bar);
        typhoonBar.setOnClickListener(this);
        //首页的各个模块
        moduleContainer = (LinearLayout) mView.findViewById(R.id.lyt_module_container);
        // Every module view must exist before renderModules below runs. createModuleView hands out
        // their views, and renderModules then calls updateData, which writes to each of them.
        warningView = new WarningView(getActivity(), mView);
        waveForecastView = new WaveForecastView(mView, getChildFragmentManager());
        tideView = new TideView(getActivity());
        beachView = new BeachView(getActivity());
        videoView = new VideoView(getActivity());
        airLineView = new AirLineView(getActivity());
        fisheryView = new FisherySeaStateView(getActivity());
        quickEntryView = new QuickEntryView(mView, getChildFragmentManager());
        //刷新容器
        refreshLayout = (CanRefreshLayout) mView.findViewById(R.id.layout_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.autoRefresh();
        //初始化模块
        renderModules(presenter.getModuleOrder());
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        AndPermission.with(this).a().a(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION).b(new LocationDeniedAction(this))
                .a(new LocationGrantedAction(this)).start();
    }

    final void requestStoragePermission() {
        AndPermission.with(this).a().a(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).b(new StorageDeniedAction(this))
                .a(new StorageGrantedAction(this)).start();
    }

    /**
     * 调用系统分享界面，进行分享
     *
     * @param imgUri 分享的图片路径
     */
    public void shareImage(Uri imgUri) {
        // Without an image the user gets a toast and no chooser is opened.
        if (imgUri == null) {
            showToast("获取图片失败");
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
        startActivity(Intent.createChooser(shareIntent, "选择应用进行分享"));
    }

    @Override
    public void updateData(JSONObject json, boolean isFront) {
        // A null response is ignored and the caches are left untouched.
        if (json == null) {
            return;
        }

        // 设置台风信息
        showTyphoonInfo(json.optJSONArray("TYPHOON"));
        // 获取主要预报区标识和名称
        JSONObject area = json.optJSONObject("SEAAREA");
        // pid and both caches are updated for every non-null response, before the area check
        // below. Data for an unselected area is therefore cached but not shown.
        pid = area.optInt("PID");
        // 缓存当前数据
        AppCache.setCurrentData(json);
        // 按预报区缓存数据
        AppCache.putAreaData("" + pid, json);
        // Only a front load renames the warning title and binds wave item 0, the location-based
        // item, to this area.
        if (isFront) {
            warningView.setAreaName(area.optString("QYMC"));
            waveForecastView.getItem(0).setAreaId("" + pid);
        }
        // 只有数据属于当前选中的预报区时才更新模块
        if (!("" + pid).equals(waveForecastView.getItem(waveForecastView.getCurrentIndex()).getAreaId())) {
            // Module views keep their previous content; the caches already hold this response.
            return;
        }
        //更新海上灾害警报模块数据
        warningView.setData(area, json.optJSONArray("WARN"));
        // 更新海浪预报模块数据
        waveForecastView.setData(json.optJSONObject("WAVE"));
        //潮位预报模块
        tideView.setData(json.optJSONObject("TIDE"));
        //海水浴场
        beachView.setData(json.optJSONObject("BEACH"));
        // 海上航线数据更新
        airLineView.setData(json.optJSONArray("AIRLINE"));
        //渔业海况
        fisheryView.setData(json.optJSONObject("FISHERY"));
    }

    // ------------------------ 刷新相关----------------------------

    @Override
    public void onRefresh() {
        // Pull-to-refresh only ends the spinner here; no data is requested in this method.
        refreshLayout.refreshComplete();
    }

    /**
     * 创建首页模块
     *
     * @param moduleName 模块名称
     */
    public View createModuleView(String moduleName) {
        View moduleView = null;

        // Names are matched by exact string equality against these five modules.
        if (moduleName.equals("潮位预报")) {
            moduleView = tideView.getView();
        } else if (moduleName.equals("海水浴场")) {
            moduleView = beachView.getView();
        } else if (moduleName.equals("预报视频")) {
            moduleView = videoView.getView();
        } else if (moduleName.equals("海上航线")) {
            moduleView = airLineView.getView();
        } else if (moduleName.equals("渔业海况")) {
            moduleView = fisheryView.getView();
        }

        return moduleView;
    }

    @Override
    public void loadData() {
        // 数据获取

        if (waveForecastView.getCurrentIndex() > 0) {
            presenter.loadAreaData(waveForecastView.getCurrentItem().getAreaId());
        } else {
            if (location == null) {
                requestLocationPermission();
            } else {
                // Integer.MAX_VALUE means no response has set an area id yet.
                if (pid == Integer.MAX_VALUE) {
                    presenter.loadLocationData(location.getLongitude(), location.getLatitude());
                } else {
                    presenter.loadAreaData("" + pid);
                }
            }
        }
    }

    /**
     * 更新灾害警报显示：仅在选中第一项时显示
     */
    public void updateWarnVisibility() {
        // INVISIBLE keeps the warning's space in the layout, so the modules below do not shift
        // when switching items.
        warningView.setWarnVisibility(waveForecastView.getCurrentIndex() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 台风滚动条
            case R.id.lyt_typhoon_info_bar:
                startActivityWithExtras("", TyphoonWebActivity.class, "");
                break;
        }
    }

    // -----------------------生命周期-------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events arrive for the fragment's whole
        // lifetime, not just while its view exists.
        MessageEvent.register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_main, null, false);
        presenter = new MainPagePresenter();
        presenter.attachView(this);
        initTitleBar();
        initViews();

        return mView;
    }

    @Override
    public void onDestroy() {
        // The null checks cover onDestroy running without onCreateView ever having built these
        // views.
        if (waitingDialog != null) {
            waitingDialog.c();
        }

        if (warningView != null) {
            warningView.destroy();
        }
        if (tideView != null) {
            tideView.destroy();
        }
        if (fisheryView != null) {
            fisheryView.destroy();
        }

        if (beachView != null) {
            beachView.destroy();
        }

        MessageEvent.unregister(this);

        // The parent's onDestroy runs last, after the module cleanup and unregistering.
        super.onDestroy();
    }

    // -----------------------------消息事件监听-------------------------------

    /**
     * MessageEvent 事件监听
     *
     * @param event 消息实体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // ThreadMode.MAIN delivers events on the main thread, so views are updated directly.
        if (event.getMessage().equals("MSG_LMDZ_UPDATE")) {
            // 快捷入口顺序更新
            JSONArray array = (JSONArray) event.getExtraOrDefault("MODULE_KJRK_ORDER", new JSONArray());

            quickEntryView.updateEntries(getActivity(), array);
        } else if (event.getMessage().equals("MSG_SYDZ_UPDATE")) {
            // 首页模块顺序更新
            JSONArray array = (JSONArray) event.getExtraOrDefault("MODULE_SYDZ_ORDER", new JSONArray());

            renderModules(array);
        } else if (event.getMessage().equals("MSG_ONLOCCHANGED")) {
            // 定位改变时，停止定位并按新位置获取数据
            locationClient.stopLocation();

            // The fix is stored in location so that later loadData calls load by coordinates or
            // area id instead of asking for permission again.
            double longtitude = (Double) event.getExtra("SY_LGTD");
            double latitude = (Double) event.getExtra("SY_LTTD");
            // 记录当前位置
            location = new LocationInfo(longtitude, latitude);
            // 获取首页数据
            presenter.loadLocationData(longtitude, latitude);
        } else if (event.getMessage().equals("MSG_LOCATIONCANCEL")) {
            // 主动取消定位，使用福州的位置获取数据
            refreshLayout.refreshComplete();
            locationClient.stopLocation();
            if (waitingDialog != null) {
                waitingDialog.cancel();
            }
            showToast("使用默认定位:福州");
            // The default point is passed as longitude then latitude, the order loadLocationData
            // takes. location stays null, so the next loadData on item 0 asks for permission
            // again.
            presenter.loadLocationData(119.215028, 26.042238);
        } else if (event.getMessage().equals("MSG_UPDATEDATA")) {
            //接口数据更新
            refreshLayout.refreshComplete();
            // 更新灾害警报显示
            updateWarnVisibility();
            // isFront is false, so this update never renames the warning title or rebinds wave
            // item 0.
            updateData((JSONObject) event.getExtra("SY_DATA"), false);
        } else if (event.getMessage().equals("MSG_AUTOREFRESH")) {
            //定时刷新
            refreshLayout.autoRefresh();
            // 警报标题更新
            warningView.refreshAreaName((String) event.getExtra("SY_AREANAME"));
            //更新灾害警报显示
            updateWarnVisibility();
        } else if (event.getMessage().equals("MSG_UPDATESYHL")) {
            // 更新海浪预报模块
            waveForecastView.refresh(getActivity());
        }
    }

}

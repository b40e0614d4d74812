/*
 * Drives the home screen. It builds the home modules, orders them from a JSON configuration and
 * fills them with home data from HomePresenter through showHomeData. Each response is cached
 * globally and per forecast area, but it reaches the modules only when its area matches the item
 * selected in the wave forecast banner. Item 0 is bound to the area found by location; later items
 * carry fixed area codes. ParamStore events, registered in onCreate and unregistered in onDestroy,
 * deliver reordering, location, refresh and data updates. onCreateView must attach the presenter
 * before initViews, because initViews reads the module order from it.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.menu.GeoLocation;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.base.LocationFragment;
import net.synero.fjoceaninfo.main.MainActivity;
import net.synero.fjoceaninfo.main.airlineforecast.AirLineForecastView;
import net.synero.fjoceaninfo.main.stationselect.StationSelectView;
import net.synero.fjoceaninfo.main.fisherysea.FisherySeaStateView;
import net.synero.fjoceaninfo.main.seawaterbaths.SeaWaterBathsView;
import net.synero.fjoceaninfo.main.tide.TideForecastPage;
import net.synero.fjoceaninfo.main.video.VideoPreviewPage;
import net.synero.fjoceaninfo.main.fragment.mainpage.quickentry.QuickEntryController;
import net.synero.fjoceaninfo.main.banner.BannerView;
import net.synero.fjoceaninfo.main.home.HomePresenter;
import net.synero.fjoceaninfo.main.home.HomeView;
import net.synero.fjoceaninfo.main.home2.HomeFragment.LocationGrantedAction;
import net.synero.fjoceaninfo.typhoon2.TyphoonWebActivity;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.pulltorefresh.CanRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainPageFragment extends LocationFragment<HomePresenter> implements HomeView, View.OnClickListener, CanRefreshLayout.OnRefreshListener {

    private WaittingDialog waitingDialog = null;
    private View mView = null;
    private LinearLayout moduleContainer = null;
    private StationSelectView warningView = null;
    private TideForecastPage tideView = null;
    private SeaWaterBathsView beachView = null;
    private VideoPreviewPage videoView = null;
    private AirLineForecastView airLineView = null;
    private FisherySeaStateView fisheryView = null;
    private QuickEntryController quickEntryView = null;
    private BannerView waveForecastView = null;
    private CanRefreshLayout refreshLayout = null;
    private GeoLocation location = null;
    private LinearLayout typhoonBar = null;
    // 当前预报区标识，未获取时为 Integer.MAX_VALUE
    private int pid = Integer.MAX_VALUE;

    /**
     * Both title listeners are static classes holding the fragment, and initTitleBar attaches them
     * to the top bar buttons.
     */
    private View.OnClickListener titleLeftListener = new TitleLeftClickListener(this);
    private View.OnClickListener titleRightListener = new TitleRightClickListener(this);

    /**
     * 渲染界面显示的模块
     *
     * @param array 模块配置数据集合
     */
    private void renderModules(JSONArray array) {
        // The module views are reused objects. A view that still had this container as its parent
        // would make addView throw IllegalStateException, so the container is emptied first.
        moduleContainer.removeAllViewsInLayout();
        //根据配置的模块按照顺序在界面上显示
        int size = array.length();
        for (int i = 0; i < size; i++) {
            JSONObject json = array.optJSONObject(i);
            // Each configured name is mapped to one of the prebuilt views by createModuleView, so
            // the array order becomes the on-screen order.
            View v = createModuleView(json.optString("MODULE_NAME"));
            moduleContainer.addView(v);
        }

        // The cached root is replayed after a reorder so that the modules show data again. Because
        // isFront is false, pid, the warning title and wave item 0 stay unchanged.
        this.showHomeData(ForecastDataCache.getCachedRoot(), false);
    }

    /**
     * 台风信息滚动显示
     *
     * @param array 台风信息集合
     */
    private void showTyphoonInfo(JSONArray array) {
        // A missing or empty typhoon list hides the bar completely, so the bar takes no layout
        // space.
        if (array == null || array.length() == 0) {
            typhoonBar.setVisibility(View.GONE);
        } else {
            typhoonBar.setVisibility(View.VISIBLE);
            TextView textView = (TextView) typhoonBar.findViewById(R.id.tv_msg);

            String info = "";

            // Each typhoon becomes one line made of its number, name, time and wind force, for
            // example "…风力12级". A missing FL field gives force 0.
            for (int i = 0, size = array.length(); i < size; i++) {
                StringBuilder builder = new StringBuilder();

                // A newline is added before every entry except the first, so two typhoons give two
                // lines with no trailing break.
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
            // The slide-in animation restarts every time home data is shown with typhoons present.
            typhoonBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setupTopBar(mView, BaseApplication.instance.getString(R.string.app_name), true);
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
        // The fragment's own onClick handles this bar by switching on the view id.
        typhoonBar.setOnClickListener(this);
        //首页的各个模块
        moduleContainer = (LinearLayout) mView.findViewById(R.id.lyt_module_container);
        // Every module view must exist before renderModules below runs. createModuleView hands out
        // their views, and renderModules then calls showHomeData, which writes to each of them.
        warningView = new StationSelectView(getActivity(), mView);
        waveForecastView = new BannerView(mView, getChildFragmentManager());
        tideView = new TideForecastPage(getActivity());
        beachView = new SeaWaterBathsView(getActivity());
        videoView = new VideoPreviewPage(getActivity());
        airLineView = new AirLineForecastView(getActivity());
        fisheryView = new FisherySeaStateView(getActivity());
        quickEntryView = new QuickEntryController(mView, getChildFragmentManager());
        //刷新容器
        refreshLayout = (CanRefreshLayout) mView.findViewById(R.id.layout_refresh);
        refreshLayout.setOnRefreshListener(this);
        // This starts the pull-to-refresh indicator. onRefresh below only completes it again.
        refreshLayout.autoRefresh();
        //初始化模块
        renderModules(presenter.loadModuleOrder());
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        // Asks for both coarse and fine location. On denial, LocationDeniedAction loads the
        // default point; on grant, LocationGrantedAction from the HomeFragment class takes over.
        AndPermission.with(this).runtime().permission(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION).onDenied(new LocationDeniedAction(this))
                .onGranted(new LocationGrantedAction(this)).start();
    }

    /**
     * Called from the right title button. Sharing only proceeds through StorageGrantedAction once
     * the write permission is granted.
     */
    final void requestStoragePermission() {
        AndPermission.with(this).runtime().permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).onDenied(new StorageDeniedAction(this))
                .onGranted(new StorageGrantedAction(this)).start();
    }

    /**
     * 调用系统分享界面，进行分享
     *
     * @param imgUri 分享的图片路径
     */
    public void shareImage(Uri imgUri) {
        // A null URI means the image could not be stored, so the user sees a toast and no share
        // sheet opens.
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
    public void showHomeData(JSONObject json, boolean isFront) {
        // A null JSONObject is ignored. This covers the first renderModules call when nothing has
        // been cached yet.
        if (json == null) {
            return;
        }

        // 设置台风信息
        showTyphoonInfo(json.optJSONArray("TYPHOON"));
        // 获取主要预报区标识和名称
        JSONObject area = json.optJSONObject("SEAAREA");
        // Both caches are updated for every non-null response, before the area check below. Data
        // for an unselected area is therefore cached but not shown.
        int areaPid = area.optInt("PID");
        // 缓存当前数据
        ForecastDataCache.setCachedRoot(json);
        // 按预报区缓存数据
        ForecastDataCache.putCache("" + areaPid, json);
        // Only a front load sets pid, renames the warning title and binds wave item 0, the
        // location-based item, to this area.
        if (isFront) {
            // pid leaves its Integer.MAX_VALUE sentinel here, so later loadData calls on item 0
            // fetch by area code instead of by coordinates.
            pid = areaPid;
            warningView.setArea(area.optString("QYMC"));
            waveForecastView.getFragmentAt(0).setAreaCode("" + pid);
        }
        // 只有数据属于当前选中的预报区时才更新模块
        if (!("" + areaPid).equals(waveForecastView.getFragmentAt(waveForecastView.getCurrentIndex()).getAreaCode())) {
            // Example: if a load returns PID 5 while the selected banner item has area code "7",
            // the data is cached under "5" and the modules keep their old content. A front load
            // while item 0 is selected matches, because item 0 was just given this area's code.
            return;
        }
        //更新海上灾害警报模块数据
        warningView.showWarnings(area, json.optJSONArray("WARN"));
        // 更新海浪预报模块数据
        waveForecastView.updateCurrentData(json.optJSONObject("WAVE"));
        //潮位预报模块
        tideView.showTideInfo(json.optJSONObject("TIDE"));
        //海水浴场
        beachView.showBathDetail(json.optJSONObject("BEACH"));
        // 海上航线数据更新
        airLineView.setData(json.optJSONArray("AIRLINE"));
        //渔业海况
        fisheryView.showDetail(json.optJSONObject("FISHERY"));
    }

    // ------------------------ 刷新相关----------------------------

    @Override
    public void onRefresh() {
        // A manual pull only ends the refresh animation and does not call loadData.
        refreshLayout.refreshComplete();
    }

    /**
     * 创建首页模块
     *
     * @param moduleName 模块名称
     */
    public View createModuleView(String moduleName) {
        // The module name must match one of five fixed titles exactly; any other name leaves the
        // result null. The warning, wave and quick entry modules are never returned here.
        View moduleView = null;

        if (moduleName.equals("潮位预报")) {
            moduleView = tideView.getRootView();
        } else if (moduleName.equals("海水浴场")) {
            moduleView = beachView.getRootView();
        } else if (moduleName.equals("预报视频")) {
            moduleView = videoView.getRootView();
        } else if (moduleName.equals("海上航线")) {
            moduleView = airLineView.getContentView();
        } else if (moduleName.equals("渔业海况")) {
            moduleView = fisheryView.getRootView();
        }

        return moduleView;
    }

    /**
     * Picks the data source from the banner position. Any item past 0 loads by its own area code.
     * Item 0 without a location first asks for location permission. With a location but no pid, it
     * loads by longitude and latitude. Otherwise it reloads the known area by pid.
     */
    public void loadData() {
        // 数据获取

        if (waveForecastView.getCurrentIndex() > 0) {
            presenter.loadHomeByArea(waveForecastView.getCurrentFragment().getAreaCode());
        } else {
            if (location == null) {
                requestLocationPermission();
            } else {
                if (pid == Integer.MAX_VALUE) {
                    presenter.loadHomeByLocation(location.getLongitude(), location.getLatitude());
                } else {
                    presenter.loadHomeByArea("" + pid);
                }
            }
        }
    }

    /**
     * 更新灾害警报显示：仅在选中第一项时显示
     */
    public void updateWarnVisibility() {
        // INVISIBLE rather than GONE keeps the icon's space, so the warning header layout does not
        // shift when the banner page changes.
        warningView.setIconVisibility(waveForecastView.getCurrentIndex() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The typhoon bar is the only view that initViews registers with this listener.
        switch (v.getId()) {
            // 台风滚动条
            case R.id.lyt_typhoon_info_bar:
                openActivity("", TyphoonWebActivity.class, "");
                break;
        }
    }

    // -----------------------生命周期-------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and is matched by unregisterSubscriber in onDestroy, so
        // events can arrive before onCreateView has built the views.
        ParamStore.registerSubscriber(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_main, null, false);
        // The presenter is created and attached before initViews, which calls
        // presenter.loadModuleOrder and relies on it.
        presenter = new HomePresenter();
        presenter.attachView(this);
        // initTitleBar needs mView, so it runs only after the inflate above.
        initTitleBar();
        initViews();

        return mView;
    }

    @Override
    public void onDestroy() {
        // Each view field is checked for null because onDestroy can run without onCreateView
        // having created them. Only these four views own dialogs that are dismissed here.
        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }

        if (warningView != null) {
            warningView.dismissDialog();
        }
        if (tideView != null) {
            tideView.dismissDialog();
        }
        if (fisheryView != null) {
            fisheryView.dismissDialog();
        }

        if (beachView != null) {
            beachView.dismissDialog();
        }

        // Unregistering before super.onDestroy stops ParamStore events from reaching the fragment
        // after its views are torn down.
        ParamStore.unregisterSubscriber(this);

        super.onDestroy();
    }

    // -----------------------------消息事件监听-------------------------------

    /**
     * ParamStore 事件监听
     *
     * @param event 消息实体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamStore event) {
        // Events are dispatched by name. Any name not listed here is ignored.
        if (event.getName().equals("MSG_LMDZ_UPDATE")) {
            // 快捷入口顺序更新
            JSONArray array = (JSONArray) event.getOrDefault("MODULE_KJRK_ORDER", new JSONArray());

            // A missing order falls back to an empty JSONArray, which is passed on to refresh
            // unchanged.
            quickEntryView.refresh(getActivity(), array);
        } else if (event.getName().equals("MSG_SYDZ_UPDATE")) {
            // 首页模块顺序更新
            JSONArray array = (JSONArray) event.getOrDefault("MODULE_SYDZ_ORDER", new JSONArray());

            // An empty or missing order leaves the module container empty; renderModules still
            // replays the cached data.
            renderModules(array);
        } else if (event.getName().equals("MSG_ONLOCCHANGED")) {
            // 定位改变时，停止定位并按新位置获取数据
            locationClient.stopLocation();

            // Both coordinates are read as boxed Double values from the event and unboxed into
            // primitives.
            double longitude = (Double) event.get("SY_LGTD");
            double latitude = (Double) event.get("SY_LTTD");
            // 记录当前位置
            location = new GeoLocation(longitude, latitude);
            // 获取首页数据
            presenter.loadHomeByLocation(longitude, latitude);
        } else if (event.getName().equals("MSG_LOCATIONCANCEL")) {
            // 主动取消定位，使用福州的位置获取数据
            refreshLayout.refreshComplete();
            // Locating stops and any loading dialog is cancelled before the fallback load, so the
            // spinner does not stay open.
            locationClient.stopLocation();
            if (waitingDialog != null) {
                waitingDialog.cancel();
            }
            showToast("使用默认定位:福州");
            // The default point is passed as longitude then latitude, the order loadHomeByLocation
            // takes. location stays null, so the next loadData on item 0 asks for permission
            // again.
            presenter.loadHomeByLocation(119.215028, 26.042238);
        } else if (event.getName().equals("MSG_UPDATEDATA")) {
            //接口数据更新
            refreshLayout.refreshComplete();
            // 更新灾害警报显示
            updateWarnVisibility();
            // isFront is false here, so pid and item 0 keep their area. The data reaches the
            // modules only if it belongs to the selected banner item.
            showHomeData((JSONObject) event.get("SY_DATA"), false);
        } else if (event.getName().equals("MSG_AUTOREFRESH")) {
            //定时刷新
            refreshLayout.autoRefresh();
            // 警报标题更新
            warningView.setTitleText((String) event.get("SY_AREANAME"));
            //更新灾害警报显示
            updateWarnVisibility();
        } else if (event.getName().equals("MSG_UPDATESYHL")) {
            // 更新海浪预报模块
            waveForecastView.refreshCities(getActivity());
        }
    }

    @Override
    public void stopRefreshing() {
        // The presenter calls this to stop the pull-to-refresh indicator.
        refreshLayout.refreshComplete();
    }

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused for every later load. hideLoading and onDestroy
        // close the same instance.
        if (waitingDialog == null) waitingDialog = new WaittingDialog(getActivity());
        waitingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Cancelling before any showLoading is a no-op because the dialog has not been created
        // yet.
        if (waitingDialog != null) waitingDialog.cancel();
    }

    /** 标题栏左侧按钮：打开侧滑菜单 */
    private static class TitleLeftClickListener implements View.OnClickListener {
        private final MainPageFragment fragment;

        TitleLeftClickListener(MainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            ((MainActivity) fragment.getActivity()).toggleDrawer();
        }
    }

    /** 标题栏右侧按钮：申请存储权限后分享 */
    private static class TitleRightClickListener implements View.OnClickListener {
        private final MainPageFragment fragment;

        TitleRightClickListener(MainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Sharing is gated on the storage permission, so this only starts the permission
            // request.
            fragment.requestStoragePermission();
        }
    }

    /** 定位权限被拒绝：使用福州的位置 */
    private static class LocationDeniedAction implements Action<List<String>> {
        private final MainPageFragment fragment;

        LocationDeniedAction(MainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAction(List<String> permissions) {
            // A permanent denial also shows the settings dialog. In both cases the toast and the
            // default-point load below still run.
            if (AndPermission.hasAlwaysDeniedPermission(fragment, permissions))
                fragment.showConfirmDialog(BaseApplication.instance.getString(R.string.location_setting));
            fragment.showToast("授权被拒绝,默认定位福州");
            // The default coordinates are passed as longitude then latitude, the same as in the
            // MSG_LOCATIONCANCEL branch.
            fragment.presenter.loadHomeByLocation(119.215028, 26.042238);
        }
    }

    /** 存储权限已授予：分享图片 */
    private static class StorageGrantedAction implements Action<List<String>> {
        private final MainPageFragment fragment;

        StorageGrantedAction(MainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAction(List<String> permissions) {
            // The bundled share image is decoded and inserted into the MediaStore. insertImage
            // returns null on failure, which shareImage turns into a toast.
            Bitmap shareImg = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.share_img);
            String uriStr = MediaStore.Images.Media.insertImage(fragment.getContext().getContentResolver(),
                    shareImg, null, null);
            fragment.shareImage(uriStr == null ? null : Uri.parse(uriStr));
        }
    }

    /** 存储权限被拒绝 */
    private static class StorageDeniedAction implements Action<List<String>> {
        private final MainPageFragment fragment;

        StorageDeniedAction(MainPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAction(List<String> permissions) {
            // A one-time denial only shows a toast. A permanent denial shows the dialog instead,
            // since asking again would not prompt the user.
            if (!AndPermission.hasAlwaysDeniedPermission(fragment, permissions)) {
                fragment.showToast(BaseApplication.instance.getString(R.string.permission_deny));
            } else {
                fragment.showConfirmDialog(BaseApplication.instance.getString(R.string.share_info));
            }
        }
    }
}

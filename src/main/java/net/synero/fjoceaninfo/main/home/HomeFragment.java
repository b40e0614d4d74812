/*
 * Runs the home screen, a pull-to-refresh page of sea-forecast panels filled from one home JSON
 * that HomePresenter fetches by coordinates or by area code. The panel order is read from storage
 * or pushed through ParamStore events, and showModules rebuilds the container from it. Presenter
 * callbacks and the MSG_UPDATEDATA event both end in showHomeData. showHomeData caches each reply
 * under its area PID and redraws the panels only when that PID matches the current tab's area
 * code. Location permission is explained once, then requested. A denied permission or a cancelled
 * location falls back to fixed default coordinates.
 */
package net.synero.fjoceaninfo.main.home;

import android.Manifest;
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

import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.LocationFragment;
import net.synero.fjoceaninfo.main.MainActivity;
import net.synero.fjoceaninfo.main.fragment.mainpage.quickentry.QuickEntryController;
import net.synero.fjoceaninfo.main.airlineforecast.AirLineForecastView;
import net.synero.fjoceaninfo.main.banner.BannerView;
import net.synero.fjoceaninfo.main.fisherysea.FisherySeaStateView;
import net.synero.fjoceaninfo.main.seawaterbaths.SeaWaterBathsView;
import net.synero.fjoceaninfo.main.stationselect.StationSelectView;
import net.synero.fjoceaninfo.main.tide.TideForecastPage;
import net.synero.fjoceaninfo.main.video.VideoPreviewPage;
import net.synero.fjoceaninfo.menu.GeoLocation;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.typhoon2.TyphoonWebActivity;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.pulltorefresh.CanRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import dialoglib.TipDialogFragment;

public class HomeFragment extends LocationFragment<HomePresenter>
        implements HomeView, View.OnClickListener, CanRefreshLayout.OnRefreshListener {
    /**
     * Created on the first showLoading and reused after that. It is cancelled by hideLoading and
     * MSG_LOCATIONCANCEL, and onDestroy dismisses it.
     */
    private WaittingDialog loadingDialog = null;
    /**
     * Root inflated in onCreateView. setupTitleBar and initViews both read it, so it must be set
     * before either runs.
     */
    private View view = null;
    //views
    private LinearLayout moduleContainer = null;
    /**
     * The panel holders below are built in initViews. getModuleView hands their views to
     * moduleContainer, and showHomeData feeds each one its part of the home JSON.
     */
    private StationSelectView headerView = null;
    private TideForecastPage tideModule = null;
    private SeaWaterBathsView beachModule = null;
    private VideoPreviewPage videoModule = null;
    private AirLineForecastView airlineModule = null;
    private FisherySeaStateView fisheryModule = null;
    private QuickEntryController quickEntryModule = null;

    /**
     * Tab index 0 is the location tab: a reply by coordinates sets its area code from the returned
     * PID. Every other index loads by its own area code.
     */
    private BannerView areaTabs = null;
    private CanRefreshLayout refreshLayout = null;
    /**
     * Stays null until a MSG_ONLOCCHANGED event sets it. The denied-permission and cancel
     * fallbacks load data without setting it, so a later refresh on tab 0 goes through the
     * permission flow again.
     */
    private GeoLocation location = null;
    private LinearLayout typhoonEntry = null;

    /**
     * Integer.MAX_VALUE means no area has come back yet, and onRefresh then loads by
     * coordinates. showHomeData replaces it with the area's PID, which is 0 when PID is missing.
     */
    private int selectedAreaId = Integer.MAX_VALUE;

    /**
     * The cast means the host activity must be MainActivity.
     */
    private final View.OnClickListener drawerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((MainActivity) getActivity()).toggleDrawer();
        }
    };

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            shareScreenshot();
        }
    };

    /**
     * The first time, the explanation dialog runs; its button stores the flag and then requests
     * the permission. Once the stored flag is true, the permission is requested directly.
     */
    private void checkLocationPermission() {
        if (presenter.isPermissionDialogShown()) {
            requestLocationPermission();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Each entry must be an object whose MODULE_NAME is one of the five names getModuleView
     * matches. An empty array leaves the container empty.
     */
    private void showModules(JSONArray order) {
        moduleContainer.removeAllViewsInLayout();
        int size = order.length();
        for (int i = 0; i < size; i++) {
            JSONObject jo = order.optJSONObject(i);
            String moduleName = jo.optString("MODULE_NAME");
            View view = getModuleView(moduleName);
            moduleContainer.addView(view);
        }
        // Re-added panels are refilled from the cached root. With init false, the selected area is
        // left as it is, and with no cached root showHomeData returns at once.
        showHomeData(ForecastDataCache.getCachedRoot(), false);
    }

    /**
     * Each warning becomes one line made of TFBH, TFM and RQSJ, followed by the wind force FL,
     * which is 0 when missing. Two entries give "A\nB". The banner fades in on every non-empty
     * update.
     */
    private void showTyphoonWarnings(JSONArray jaTyphoon) {
        if (jaTyphoon == null || jaTyphoon.length() == 0) {
            typhoonEntry.setVisibility(View.GONE);
        } else {
            typhoonEntry.setVisibility(View.VISIBLE);
            TextView tvContent = (TextView) typhoonEntry.findViewById(R.id.tvContent);
            String text = "";
            for (int i = 0; i < jaTyphoon.length(); i++) {
                if (i > 0) text += "\n";
                JSONObject jo = jaTyphoon.optJSONObject(i);
                String msg = "";
                msg += jo.optString("TFBH");
                msg += jo.optString("TFM");
                msg += jo.optString("RQSJ");
                msg += "风力" + jo.optInt("FL", 0) + "级";
                text += msg;
            }
            tvContent.setText(text);
            typhoonEntry.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        }
    }

    /**
     * Chooses how to load. A tab other than the first loads by that tab's area code. On tab 0 with
     * no fix, the permission flow runs. With a fix, it loads by coordinates until a reply has set
     * selectedAreaId, then by that id. For example, after a coordinates reply with PID 12, a later
     * refresh on tab 0 calls loadHomeByArea("12").
     */
    @Override
    public void onRefresh() {
        if (areaTabs.getCurrentIndex() > 0) {
            presenter.loadHomeByArea(areaTabs.getCurrentFragment().getAreaCode());
        } else {
            if (null == location) {    //重新定位
                checkLocationPermission();
            } else {
                if (selectedAreaId == Integer.MAX_VALUE) { //定位数据
                    presenter.loadHomeByLocation(location.getLongitude(), location.getLatitude());
                } else { //定位数据
                    presenter.loadHomeByArea(selectedAreaId + "");
                }
            }
        }
    }

    /**
     * Needs view to be inflated first. The back button is reused as the drawer toggle and the
     * right button as share.
     */
    private void setupTitleBar() {
        setupTopBar(view, BaseApplication.instance.getString(R.string.app_name), true);
        getBackButton().setImageResource(R.drawable.direction);
        getBackButton().setOnClickListener(drawerClickListener);
        getRightButton().setImageResource(R.drawable.share);
        getRightButton().setOnClickListener(shareClickListener);
    }

    /**
     * The panel holders are built before showModules runs, because getModuleView returns their
     * views.
     */
    private void initViews() {
        typhoonEntry = (LinearLayout) view.findViewById(R.id.ll_typhoon);
        typhoonEntry.setOnClickListener(this);
        moduleContainer = (LinearLayout) view.findViewById(R.id.moduleContainer);
        headerView = new StationSelectView(getActivity(), view);
        areaTabs = new BannerView(view, getChildFragmentManager());
        tideModule = new TideForecastPage(getActivity());
        beachModule = new SeaWaterBathsView(getActivity());
        videoModule = new VideoPreviewPage(getActivity());
        airlineModule = new AirLineForecastView(getActivity());
        fisheryModule = new FisherySeaStateView(getActivity());
        quickEntryModule = new QuickEntryController(view, getChildFragmentManager());
        refreshLayout = (CanRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.autoRefresh();

        // loadModuleOrder needs the presenter to be attached already, which onCreateView does
        // before calling initViews.
        showModules(presenter.loadModuleOrder());
    }

    /**
     * If either location permission is denied, the code toasts and loads the fixed default
     * coordinates. A permanent denial also shows the settings confirm dialog first. If granted,
     * the inherited startLocation is called.
     */
    private void requestLocationPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(HomeFragment.this, permissions))
                            HomeFragment.this.showConfirmDialog(BaseApplication.instance.getString(R.string.location_setting));
                        showToast("授权被拒绝,默认定位福州");
                        presenter.loadHomeByLocation(119.215028, 26.042238);
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        startLocation();
                    }
                }).start();
    }

    /**
     * Shares the bundled share_img drawable, not a capture of the screen. Once storage permission
     * is granted, the bitmap is inserted into MediaStore and the resulting uri, or null, goes to
     * shareImage. A temporary denial toasts; a permanent one shows a confirm dialog.
     */
    private void shareScreenshot() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (!AndPermission.hasAlwaysDeniedPermission(HomeFragment.this, permissions)) {
                            showToast(BaseApplication.instance.getString(R.string.permission_deny));
                        } else {
                            HomeFragment.this.showConfirmDialog(BaseApplication.instance.getString(R.string.share_info));
                        }
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Bitmap shareImg = BitmapFactory.decodeResource(getResources(), R.drawable.share_img);
                        String uriStr = MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                                shareImg, null, null);
                        // insertImage returns null when the image could not be stored
                        Uri uri = uriStr == null ? null : Uri.parse(uriStr);
                        shareImage(uri);
                    }
                }).start();
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so its only button is the way
     * forward. That button stores the flag before requesting the permission.
     */
    private void showPermissionDialog() {
        final TipDialogFragment tip = new TipDialogFragment();
        tip.setCancelable(false);
        tip.setCancelOnTouchOutside(false);
        tip.setTitle(getString(R.string.location_perm));
        tip.setContent(getString(R.string.location_info));
        tip.setButtonTexts(getString(R.string.location_confirm));
        tip.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip.dismiss();
                presenter.setPermissionDialogShown(true);
                requestLocationPermission();
            }
        });
        tip.showDialog(getChildFragmentManager());
    }

    /**
     * Typhoon warnings are shown and the reply is cached for any area. SEAAREA must be present,
     * because area is dereferenced without a check. A missing PID gives 0, which is cached under
     * "0".
     */
    @Override
    public void showHomeData(JSONObject home, boolean init) {
        if (null == home) return;
        JSONArray jaTyphoon = home.optJSONArray("TYPHOON");
        showTyphoonWarnings(jaTyphoon);

        JSONObject area = home.optJSONObject("SEAAREA");
        int pid = area.optInt("PID");
        ForecastDataCache.putCache(pid + "", home);

        // Only results by coordinates set the selected area and the header name, and tie the first
        // tab to the returned area.
        if (init) {
            selectedAreaId = pid;
            headerView.setArea(area.optString("QYMC"));
            areaTabs.getFragmentAt(0).setAreaCode(selectedAreaId + "");
        }
        String areaId = String.valueOf(pid);
        // A response for an area other than the current tab's stops here, so a late reply cannot
        // overwrite what is shown or the root the product screens read.
        if (!areaId.equals(areaTabs.getFragmentAt(areaTabs.getCurrentIndex()).getAreaCode()))
            return;
        // Set only when the reply matches the tab. A missing section key passes null to that
        // panel.
        ForecastDataCache.setCachedRoot(home);
        headerView.showWarnings(area, home.optJSONArray("WARN"));
        areaTabs.updateCurrentData(home.optJSONObject("WAVE"));
        tideModule.showTideInfo(home.optJSONObject("TIDE"));
        beachModule.showBathDetail(home.optJSONObject("BEACH"));
        airlineModule.setData(home.optJSONArray("AIRLINE"));
        fisheryModule.showDetail(home.optJSONObject("FISHERY"));
    }

    /**
     * The presenter calls this on both success and error, before any data is shown.
     */
    @Override
    public void stopRefreshing() {
        refreshLayout.refreshComplete();
    }

    /**
     * Names must match HomePresenter's default list exactly; any other name returns null. The
     * airline panel supplies getContentView rather than getRootView.
     */
    public View getModuleView(String moduleName) {
        if (moduleName.equals("潮位预报")) {
            return tideModule.getRootView();
        } else if (moduleName.equals("海水浴场")) {
            return beachModule.getRootView();
        } else if (moduleName.equals("预报视频")) {
            return videoModule.getRootView();
        } else if (moduleName.equals("海上航线")) {
            return airlineModule.getContentView();
        } else if (moduleName.equals("渔业海况")) {
            return fisheryModule.getRootView();
        }
        return null;
    }

    /**
     * A null uri, meaning the image could not be stored, gives a failure toast instead of a share
     * chooser.
     */
    public void shareImage(Uri uri) {
        if (uri == null) {
            showToast("获取图片失败");
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "选择应用进行分享"));
        }
    }

    /**
     * The header icon is shown only while the location tab, index 0, is current.
     */
    public void updateHeaderVisibility() {
        headerView.setIconVisibility(areaTabs.getCurrentIndex() == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only the typhoon banner has this listener attached.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_typhoon) openActivity("", TyphoonWebActivity.class, "");
    }

    /**
     * Registration is tied to the fragment, not its view, and is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParamStore.registerSubscriber(this);
    }

    /**
     * The presenter is created and attached before setupTitleBar and initViews, since initViews
     * reads the module order through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_home, null, false);
        presenter = new HomePresenter();
        presenter.attachView(this);
        setupTitleBar();
        initViews();
        return view;
    }

    /**
     * The null checks cover a fragment destroyed before onCreateView built these objects.
     */
    @Override
    public void onDestroy() {
        if (null != loadingDialog) loadingDialog.superDismiss();
        if (null != headerView) headerView.dismissDialog();
        if (null != tideModule) tideModule.dismissDialog();
        if (null != fisheryModule) fisheryModule.dismissDialog();
        if (null != beachModule) beachModule.dismissDialog();
        ParamStore.unregisterSubscriber(this);
        super.onDestroy();
    }

    /**
     * Dispatches on the message name. Orders missing from the message default to an empty array.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamStore data) {
        if (data.getName().equals("MSG_LMDZ_UPDATE")) {
            JSONArray order = (JSONArray) data.getOrDefault("MODULE_KJRK_ORDER", new JSONArray());
            quickEntryModule.refresh(getActivity(), order);
        } else if (data.getName().equals("MSG_SYDZ_UPDATE")) {
            JSONArray order = (JSONArray) data.getOrDefault("MODULE_SYDZ_ORDER", new JSONArray());
            showModules(order);
        } else if (data.getName().equals("MSG_ONLOCCHANGED")) {
            // The location updates are stopped, then the fix is kept, so later refreshes on tab 0
            // stop asking for permission. Both values must be stored as Double for the casts to
            // succeed.
            locationClient.stopLocation();
            double longitude = (double) data.get("SY_LGTD");
            double latitude = (double) data.get("SY_LTTD");
            location = new GeoLocation(longitude, latitude);
            presenter.loadHomeByLocation(longitude, latitude);
        } else if (data.getName().equals("MSG_LOCATIONCANCEL")) {
            refreshLayout.refreshComplete();
            locationClient.stopLocation();
            if (null != loadingDialog) loadingDialog.cancel();
            showToast("使用默认定位:福州");
            presenter.loadHomeByLocation(119.215028, 26.042238);
        } else if (data.getName().equals("MSG_UPDATEDATA")) {
            refreshLayout.refreshComplete();
            updateHeaderVisibility();
            JSONObject home = (JSONObject) data.get("SY_DATA");
            // Passing init false keeps the selected area and still applies the tab-match check.
            showHomeData(home, false);
        } else if (data.getName().equals("MSG_AUTOREFRESH")) {
            refreshLayout.autoRefresh();
            headerView.setTitleText((String) data.get("SY_AREANAME"));
            updateHeaderVisibility();
        } else if (data.getName().equals("MSG_UPDATESYHL")) {
            // Reloads the list of area tabs.
            areaTabs.refreshCities(getActivity());
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) loadingDialog = new WaittingDialog(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (null != loadingDialog) loadingDialog.cancel();
    }
}

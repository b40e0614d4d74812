/*
 * Shows one sea area page of a pager. Before the view exists the page is set up by setAreaId,
 * setTitle and setLocating; onCreateView then attaches a new SeaAreaPresenter and builds the
 * views. The presenter calls back through the SeaAreaView methods to fill the header, warnings,
 * typhoon banner and three tabs. Loads start from a pull refresh, from the page becoming visible
 * (cached data first) or, on the locating page, from location events received for the fragment's
 * whole life. The area picker sheet edits the items array, which is saved and announced when the
 * sheet closes.
 */
package net.synero.fjoceaninfo.main.home2;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.transforms.CubeOutTransformer;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.menu.GeoLocation;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.base.LocationFragment;
import net.synero.fjoceaninfo.util.BitmapLoader;
import net.synero.fjoceaninfo.main.share.ScreenshotShareFragment;
import net.synero.fjoceaninfo.main.home2.sea.SeaAreaItem;
import net.synero.fjoceaninfo.main.fragment.pub_mainpage.airline.AirLineFragment;
import net.synero.fjoceaninfo.main.forecast.page.ForecastFragment;
import net.synero.fjoceaninfo.main.forecast.station.StationDetailFragment;
import net.synero.fjoceaninfo.typhoon.TyphoonActivity;
import net.synero.fjoceaninfo.viewpager.IndicatorBinder;
import net.synero.fjoceaninfo.viewpager.IndicatorView;
import net.synero.fjoceaninfo.warning.WarningActivity;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.gridview.CustomGridView;
import net.synero.fjoceaninfo.widget.pulltorefresh.CanRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One sea area page of the PUB home: by location (the first page) or by area code, the area's
 * forecast shown by SeaAreaPresenter, with tabs for fishing grounds, the sea route and beaches.
 */
public class HomeFragment extends LocationFragment<SeaAreaPresenter> implements SeaAreaView,
        CanRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Static, so every page shares the last name passed to showAreaName. The beach sheet
     * title and its station items use it.
     */
    private static String locationName = "";
    /**
     * Put in the title text when the view is built; showSeaArea later overwrites the text but not
     * this field.
     */
    private String title = "";
    /**
     * Set by setAreaId before display or by showAreaName after a load; loadLazyData keys the
     * forecast cache by it, and onRefresh prefers it over coordinates.
     */
    private String areaId = "";
    /**
     * 当前页面是否需要定位
     */
    private boolean locating = false;
    /**
     * The locating hint; it stays visible until showAreaName receives a non-empty name.
     */
    private View locatingText = null;
    /**
     * The last fix from a location event; while it is null, a refresh on the locating page asks
     * for permission instead of loading.
     */
    private GeoLocation location = null;
    /**
     * ViewPager Indicator
     */
    private IndicatorBinder indicator = null;
    /**
     * Null until initViews runs; the show methods treat it as the sign that the pager has its
     * adapter.
     */
    private SeaAreaPagerAdapter tabAdapter = null;

    private CanRefreshLayout refreshLayout = null;
    /**
     * 各信息fragment所属ViewPager，需要根据ViewPager和指定位置取得fragment显示信息
     */
    private ViewPager viewPager = null;
    private TextView titleText = null;
    private TextView waveHeightText = null;
    private TextView waterTempText = null;
    private TextView highTideText = null;
    private TextView lowTideText = null;
    private ImageView statusIcon = null;
    private ImageView alarmIcon = null;
    /**
     * Defaults come from the first row of gridIconIds: column 0 is the page's status (the title
     * bar's background) and column 1 its icon.
     */
    public int currentStatus = ModuleConfig.gridIconIds[0][0];
    public int iconRes = ModuleConfig.gridIconIds[0][1];
    /**
     * The area picker; kept so that a second showAreaList while it is up is ignored, and so
     * onDestroyView can close it.
     */
    ActionSheetView actionSheet = null;
    private LinearLayout sheetContent = null;
    /**
     * LayoutInflater
     */
    private LayoutInflater inflater = null;
    /**
     * 显示banner信息
     */
    private RelativeLayout bannerLayout = null;
    /**
     * Viewpager所属fragment
     */
    private ForecastFragment fisheryFragment = null;
    private AirLineFragment airLineFragment = null;
    private StationDetailFragment seaWaterBathsFragment = null;
    /**
     * The areas checked in the picker besides the current one. showAreaList replaces it with
     * getOtherCities, ItemCheckedListener adds and removes entries, and ActionSheetListener saves
     * it as JSON text.
     */
    JSONArray items = new JSONArray();
    /**
     * 显示风暴潮预警的ImageView
     */
    private ImageView stormWarningButton = null;
    private ImageView seaWarningButton = null;
    /**
     * 加载提示框
     */
    private WaittingDialog waitingDialog = null;



    /**
     * Built once with the fragment and kept for its whole life; each only forwards to this
     * fragment and holds no state of its own.
     */
    private View.OnClickListener locateClickListener = new LocateClickListener(this);
    private CompoundButton.OnCheckedChangeListener itemCheckedListener = new ItemCheckedListener(this);
    private View.OnClickListener actionSheetListener = new ActionSheetListener(this);



    /**
     * 初始化各项信息
     */
    private void initViews(View view) {

        bannerLayout = view.findViewById(R.id.mainpage_banner);
        // Taps on the typhoon banner go through onClick, which opens TyphoonActivity.
        bannerLayout.setOnClickListener(this);
        locatingText = view.findViewById(R.id.mainpage_locationing);
        // Reads locating, so setLocating must be called before the view is created.
        if (locating)
            locatingText.setVisibility(View.VISIBLE);

        titleText = view.findViewById(R.id.mainpage_title);
        titleText.setText(title);

        waveHeightText = view.findViewById(R.id.lg_text);
        waterTempText = view.findViewById(R.id.mainpage_top_third);
        highTideText = view.findViewById(R.id.mainpage_top_fourth);
        lowTideText = view.findViewById(R.id.mainpage_top_fifth);

        statusIcon = view.findViewById(R.id.status_icon);
        alarmIcon = view.findViewById(R.id.mainpage_alarm);

        stormWarningButton = view.findViewById(R.id.tyhpoon_warning);
        seaWarningButton = view.findViewById(R.id.sea_warning);

        // The location button loads the area list, which comes back through showAreaList.
        view.findViewById(R.id.mainpage_location).setOnClickListener(locateClickListener);

        IndicatorView fixedIndicatorView = view.findViewById(R.id.fragment_indicator);
        viewPager = view.findViewById(R.id.fragment_viewpager);
        // A limit of 3 keeps all three tab fragments alive. The show methods look them up by
        // positions 0, 1 and 2.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new CubeOutTransformer());

        // Links the tab strip to the pager so a tab tap and a swipe select the same page.
        indicator = new IndicatorBinder(fixedIndicatorView, viewPager);

        // The tab order and the fragment order must match. showFishery, showAirLine and
        // showSeaWaterBaths cast by position, so reordering either list breaks those casts.
        tabAdapter = new SeaAreaPagerAdapter(getChildFragmentManager(), getActivity(), createTabs(), createFragments());
        indicator.bindProvider(tabAdapter);

        refreshLayout = view.findViewById(R.id.city_refresh);
        // A pull starts onRefresh, which picks a load by area id or by coordinates.
        refreshLayout.setOnRefreshListener(this);
        // While locating, a refresh starts as soon as the view is built.
        if (locating)
            refreshLayout.autoRefresh();

    }

    /**
     * 展示渔业海况信息
     */
    public void showFishery(JSONObject data) {
        // Before the view is built there is no adapter, and a null section is skipped, so a
        // missing part of the reply leaves this tab as it was.
        if (tabAdapter != null && data != null) {
            // Position 0 must stay the fishery fragment, or this cast fails.
            viewPager.getAdapter().startUpdate(viewPager);
            ForecastFragment fragment = (ForecastFragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
            viewPager.getAdapter().finishUpdate(viewPager);
            fragment.showData(data);
        }
    }

    /**
     * 展示航线信息
     */
    private void showAirLine(JSONArray data) {
        // Skipped before the view exists or when the reply has no airline array.
        if (tabAdapter != null && data != null) {
            // Position 1 must stay the airline fragment.
            viewPager.getAdapter().startUpdate(viewPager);
            AirLineFragment fragment = (AirLineFragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
            viewPager.getAdapter().finishUpdate(viewPager);
            fragment.bindData(data);
        }
    }

    /**
     * 展示海水浴场信息
     */
    private void showSeaWaterBaths(JSONObject data) {
        // Skipped before the view exists or when the reply has no beach object.
        if (tabAdapter != null && data != null) {
            // Position 2 must stay the beach fragment.
            viewPager.getAdapter().startUpdate(viewPager);
            StationDetailFragment fragment = (StationDetailFragment) viewPager.getAdapter().instantiateItem(viewPager, 2);
            viewPager.getAdapter().finishUpdate(viewPager);
            fragment.showData(data);
        }
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Existing instances are reused, so rebuilding the view hands the same fragments to the
        // new adapter.
        if (fisheryFragment == null) {
            fisheryFragment = new ForecastFragment();
        }
        fragments.add(fisheryFragment);


        if (airLineFragment == null) {
            airLineFragment = new AirLineFragment();
        }
        fragments.add(airLineFragment);

        if (seaWaterBathsFragment == null) {
            seaWaterBathsFragment = new StationDetailFragment();
        }
        fragments.add(seaWaterBathsFragment);

        return fragments;
    }

    /**
     * 创建tab信息
     */
    private ArrayList<SeaAreaItem> createTabs() {
        // Three tabs, one for each fragment in createFragments, each with a selector icon and a
        // title from the application's strings.
        ArrayList<SeaAreaItem> tabInfos = new ArrayList<>();

        SeaAreaItem tabInfo = new SeaAreaItem();
        tabInfo.iconRes = R.drawable.fishery_selector;
        tabInfo.title = BaseApplication.instance.getString(R.string.fishery_seastate);
        tabInfos.add(tabInfo);

        tabInfo = new SeaAreaItem();
        tabInfo.iconRes = R.drawable.airline_selector;
        tabInfo.title = BaseApplication.instance.getString(R.string.airlines);
        tabInfos.add(tabInfo);

        tabInfo = new SeaAreaItem();
        tabInfo.iconRes = R.drawable.seawaterbaths_selector;
        tabInfo.title = BaseApplication.instance.getString(R.string.seawater_batchs);
        tabInfos.add(tabInfo);

        return tabInfos;
    }

    /**
     * Asks for both coarse and fine location at runtime; the granted action starts
     * LocationFragment's locating and the denied action loads fixed coordinates instead.
     */
    private void requestLocationPermission() {

        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new LocationGrantedAction(this))
                .onDenied(new LocationDeniedAction(this))
                .start();

    }

    @Override
    public void showLoading() {
        // Created once and reused for later waits.
        if (waitingDialog == null) {
            waitingDialog = new WaittingDialog(getActivity());
        }
        waitingDialog.show();
    }

    /**
     * Hides the alarm icon and gives the title bar this page's status.
     */
    @Override
    public void showNoData(int status, int iconRes) {
        // Stored so updateHeader, and later visibility changes, can reapply this status to the
        // title bar.
        this.currentStatus = status;
        this.iconRes = iconRes;
        // Set from a resource here, while showWaveColor decodes bitmaps through BitmapLoader.
        statusIcon.setImageResource(iconRes);
        alarmIcon.setVisibility(View.INVISIBLE);
        updateHeader();
    }

    /**
     * Shows the alarm icon and gives the title bar this page's status.
     */
    @Override
    public void showWaveColor(int status, int currentIcon, int alarmIcon) {
        this.currentStatus = status;
        this.iconRes = currentIcon;
        statusIcon.setImageBitmap(BitmapLoader.loadBitmap(getActivity(), currentIcon));
        this.alarmIcon.setVisibility(View.VISIBLE);
        this.alarmIcon.setImageBitmap(BitmapLoader.loadBitmap(getActivity(), alarmIcon));
        /**
         * 更新标题
         */
        updateHeader();
    }

    /**
     * The title bar follows the page on screen only.
     */
    private void updateHeader() {
        // A hidden page, or one not hosted in a ScreenshotShareFragment, leaves the bar alone;
        // setUserVisibleHint calls this again when the page shows, so the bar catches up then.
        if (getUserVisibleHint() && getParentFragment() instanceof ScreenshotShareFragment) {
            ((ScreenshotShareFragment) getParentFragment()).applyThemeColor(currentStatus);
        }
    }

    @Override
    public void showWarningTide(int warningIcon, JSONObject data) {
        // The click listener is attached only once a warning exists. The tag holds the data that
        // onClick passes on as text.
        stormWarningButton.setOnClickListener(this);
        stormWarningButton.setImageResource(warningIcon);
        stormWarningButton.setTag(data);
    }

    /**
     * Only a main (located) load names the area; other loads pass "" and keep the shared name.
     */
    @Override
    public void showAreaName(String areaId, String name) {
        // Stored even when the name is empty, so a later refresh loads by this id rather than by
        // coordinates.
        this.areaId = areaId;
        if (!TextUtils.isEmpty(name)) {
            locationName = name;
            locatingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSeaArea(String title, String waveHeight, String waterTemp, String highTide, String lowTide) {

        // Replaces the text set in initViews; the title field itself keeps the value from
        // setTitle.
        titleText.setText(title);
        waveHeightText.setText(waveHeight);
        waterTempText.setText(waterTemp);
        highTideText.setText(highTide);
        lowTideText.setText(lowTide);

    }

    @Override
    public void showDetail(JSONObject result) {

        // A missing key yields null, and each show method skips null data. Each one commits its
        // tab before binding it, so data that comes before the tabs are laid out is shown too.
        JSONObject fishery = result.optJSONObject("FISHERY");
        showFishery(fishery);
        JSONArray airLine = result.optJSONArray("AIRLINE");
        showAirLine(airLine);
        JSONObject seaWaterBaths = result.optJSONObject("BEACH");
        showSeaWaterBaths(seaWaterBaths);

    }

    /**
     * Besides the view setup, this flag decides whether location events are acted on and is passed
     * to every presenter load.
     */
    public void setLocating(boolean locating) {
        this.locating = locating;
    }

    @Override
    public void hideLoading() {
        // Null only if showLoading never ran, in which case nothing is showing.
        if (waitingDialog != null) {
            waitingDialog.cancel();
        }
    }


    @Override
    public void showWarningWave(int warningIcon, JSONObject data) {
        // Same pattern as showWarningTide: the tag carries the data that onClick turns into text
        // for WarningActivity.
        seaWarningButton.setOnClickListener(this);
        seaWarningButton.setImageResource(warningIcon);
        seaWarningButton.setTag(data);
    }

    @Override
    public void showAreaList(JSONArray data) {

        // A null or empty list, or a sheet that is already showing, leaves the screen unchanged.
        if (data == null || data.length() == 0)
            return;

        if (actionSheet != null && actionSheet.isShowing())
            return;


        // Uses the inflater saved in onCreateView, so the view must exist.
        TextView title = (TextView) inflater.inflate(R.layout.action_sheet_title, null, false);
        // Names the current place from the shared locationName set by showAreaName.
        title.setText("当前位置：" + locationName);
        sheetContent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.action_sheet_content, null, false);
        sheetContent.addView(title);

        // Builds one titled grid per group; each grid's adapter gets the group's ITEM array, the
        // current name and items.
        int groupCount = data.length();
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {

            // Each entry must be an object with GROUP and ITEM; optJSONObject gives null for
            // anything else.
            JSONObject group = data.optJSONObject(groupIndex);

            View container = inflater.inflate(R.layout.item_city_action_sheet, null, false);

            TextView groupName = container.findViewById(R.id.group_name);
            groupName.setText(group.optString("GROUP"));

            CustomGridView gridView = (CustomGridView) container.findViewById(R.id.content_grid);

            // Fetched again for each group with the same name. The field keeps the last result.
            items = presenter.getOtherCities(locationName);
           
            SeaAreaAdapter adapter = new SeaAreaAdapter(getActivity(), group.optJSONArray("ITEM"), locationName, items);
            // Every grid shares one listener, so checks in any group edit the same items array.
            adapter.setOnCheckedListener(itemCheckedListener);

            gridView.setAdapter(adapter);

            sheetContent.addView(container);
        }

        // A new sheet is built on each call; the earlier one is replaced, not reused.
        actionSheet = new ActionSheetView(getActivity(), sheetContent, "海区站点选择");
        actionSheet.setContentLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // This listener is what saves the selection, so closing through the sheet's cancel control
        // commits items.
        actionSheet.setCancelListener(actionSheetListener);
        // An outside touch does not close the sheet; it closes through its action listener.
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.show();

    }

    @Override
    public void stopRefreshing() {
        // Null before the view is built, when there is no spinner to stop.
        if (refreshLayout != null)
            refreshLayout.refreshComplete();
    }

    @Override
    public void showNoTyphoon() {
        // Hides the marquee only; the text from an earlier showTyphoonText stays in its view.
        bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTyphoonText(String text) {
        // Made visible again each time because showNoTyphoon hides it; the marquee animation is
        // reloaded and restarted on every call.
        bannerLayout.setVisibility(View.VISIBLE);
        TextView bannerText = bannerLayout.findViewById(R.id.mainpage_banner_text);
        bannerText.setText(text);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.vertical_marquee);
        bannerLayout.startAnimation(animation);
    }


    @Override
    public void onRefresh() {
        // Order matters. Locating without a fix asks for permission first. A city id is used
        // before coordinates. With neither, the spinner is stopped here because no load will end
        // it.
        if (locating && location == null) {
            requestLocationPermission();
        } else if (!TextUtils.isEmpty(areaId)) {
            // The locating flag goes along with each load; only the locating page's loads name the
            // shared area.
            presenter.loadByCode(areaId, locating);
        } else if (location != null) {
            // Coordinates are passed longitude first, in the same order as the location event and
            // the default fix.
            presenter.loadByLocation(location.getLongitude(), location.getLatitude(), locating);
        } else {
            showToast("找不到城市ID无法刷新！");
            refreshLayout.refreshComplete();
        }
    }

    public void setAreaId(String areaId) {
        // Set before the page is shown so loadLazyData finds this area in the cache and a refresh
        // can load it.
        this.areaId = areaId;
    }

    public void setTitle(String title) {
        // Read once by initViews, so it must be set before the view is built to appear.
        this.title = title;
    }

    /**
     * Runs when the page comes on screen (setUserVisibleHint) once its view exists.
     */
    protected void loadLazyData() {
        // Cached data for this area id is bound directly. Without it, a refresh starts, but only
        // if the view exists.
        JSONObject data = ForecastDataCache.getCacheMap().get(areaId);
        if (data == null) {
            if (refreshLayout != null)
                refreshLayout.autoRefresh();
        } else {
            // Cached data goes through the presenter with the page's locating flag, just as data
            // from a request does.
            presenter.showForecast(data, locating);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both steps need the view. A hint that arrives before onCreateView does nothing here, and
        // the page waits for a later hint, a pull, or initViews' own refresh.
        if (isVisibleToUser && refreshLayout != null) {
            loadLazyData();
            updateHeader();
        }
    }

    @Override
    public void onClick(View v) {

        String title = "";
        String parameter = "";
        // A view with no matching id falls through and nothing opens.
        switch (v.getId()) {

            case R.id.mainpage_banner:
                /*
                台风相关信息
                 */
                title = "";
                parameter = "";
                // The typhoon screen gets an empty title and an empty parameter.
                openActivity(title, TyphoonActivity.class, parameter);
                break;
            case R.id.sea_warning:
                /**
                 * 海浪警报信息
                 */
                title = "海浪预警";
                // Without a warning the tag is null and an empty parameter is sent.
                parameter = v.getTag() == null ? "" : v.getTag().toString();
                openActivity(title, WarningActivity.class, parameter);
                break;
            case R.id.tyhpoon_warning:
                /*
                风暴潮警报信息
                 */
                title = "风暴潮预警";
                parameter = v.getTag() == null ? "" : v.getTag().toString();
                // Same as the wave warning: a null tag sends an empty parameter.
                openActivity(title, WarningActivity.class, parameter);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ParamStore.registerSubscriber(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so this call does not apply the layout root's parameters.
        View view = inflater.inflate(R.layout.fragment_city, null, false);
        // A new presenter is attached each time the view is created.
        presenter = new SeaAreaPresenter();
        // Attached before initViews, because a locating page starts a refresh there that uses the
        // presenter.
        presenter.attachView(this);
        // Saved for showAreaList, which inflates the sheet title and rows with it.
        this.inflater = inflater;
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both dialogs are closed with the view through superDismiss; the objects stay in their
        // fields, and showLoading reuses the same dialog after a rebuild.
        if (waitingDialog != null)
            waitingDialog.superDismiss();
        if (actionSheet != null)
            actionSheet.superDismiss();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so events keep coming after a view is rebuilt.
        ParamStore.unregisterSubscriber(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamStore event) {
        // Events are told apart by name; any other name is ignored.
        if (event.getName().equals("MSG_ONLOCCHANGED")) {
            // Location events are ignored unless this page is locating.
            if (!locating)
                return;
            // Both values must be present as Double; unboxing a missing one throws.
            double longitude = (Double) event.get("SY_LGTD");
            double latitude = (Double) event.get("SY_LTTD");
            // Stored so a later refresh can load by these coordinates when no area id is known.
            location = new GeoLocation(longitude, latitude);
            presenter.loadByLocation(longitude, latitude, locating);
        } else if (event.getName().equals("MSG_LOCATIONCANCEL")) {
            if (!locating)
                return;
            showToast("使用默认定位:福州");
            // Default coordinates for the city named in the toast, given as longitude then
            // latitude.
            presenter.loadByLocation(119.215028, 26.042238, locating);
        } else if (event.getName().equals("MSG_RELOCATION")) {
            // Relocation runs only while locating and once the location client exists.
            if (locating && locationClient != null) {
                locationClient.startLocation();
            }
        }
    }

    public String getAreaId() {
        return areaId;
    }

    public String getTitle() {
        return title;
    }

    /** 区域按钮：加载海区列表并显示选择框 */
    private static class LocateClickListener implements View.OnClickListener {
        private final HomeFragment fragment;

        LocateClickListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The list comes back through showAreaList, which opens the picker.
            fragment.presenter.loadCityList();
        }
    }

    /** 海区多选框：除当前海区外最多选择五个 */
    private static class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private final HomeFragment fragment;

        ItemCheckedListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checkbox's tag must be the area's JSON object, or the cast fails.
            JSONObject area = (JSONObject) buttonView.getTag();
            if (isChecked) {
                // With five areas already held, a sixth check is undone at once and a toast shown.
                // Undoing it calls this listener with false, which drops only entries with the
                // same QYMC, so the five held areas stay unless one shares that name.
                if (fragment.items.length() >= 5) {
                    buttonView.setChecked(false);
                    fragment.showToast("总共可定制5个区域！");
                } else {
                    fragment.items.put(area);
                }
            } else {
                // Removal rebuilds the array without every entry whose QYMC matches, so all
                // duplicates of one name go together.
                JSONArray others = new JSONArray();
                for (int i = 0; i < fragment.items.length(); i++) {
                    JSONObject item = fragment.items.optJSONObject(i);
                    if (!area.optString("QYMC").equals(item.optString("QYMC"))) {
                        others.put(item);
                    }
                }
                fragment.items = others;
            }
        }
    }

    /** 关闭选择框：保存所选海区并通知添加页面 */
    private static class ActionSheetListener implements View.OnClickListener {
        private final HomeFragment fragment;

        ActionSheetListener(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The sheet is closed first, then the selection is saved as JSON text, then
            // MSG_UPDATESYHL is posted through ParamStore for pages that follow the saved list.
            fragment.actionSheet.cancel();
            fragment.presenter.saveCity(fragment.items.toString());
            ParamStore.postEvent(new ParamStore("MSG_UPDATESYHL"));
        }
    }

    /** 定位权限已授予：开始定位 */
    public static class LocationGrantedAction implements Action<List<String>> {
        /**
         * Typed to LocationFragment, so it works for any such fragment; it only starts location.
         */
        private final LocationFragment<?> fragment;

        public LocationGrantedAction(LocationFragment<?> fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAction(List<String> permissions) {
            fragment.startLocation();
        }
    }

    /** 定位权限被拒绝：使用福州的位置 */
    private static class LocationDeniedAction implements Action<List<String>> {
        private final HomeFragment fragment;

        LocationDeniedAction(HomeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAction(List<String> permissions) {
            // Only a permanent refusal offers the settings dialog; any refusal still shows the
            // toast and loads the fixed coordinates with the page's locating flag.
            if (AndPermission.hasAlwaysDeniedPermission(fragment, permissions))
                fragment.showConfirmDialog(BaseApplication.instance.getString(R.string.location_setting));
            fragment.showToast("授权被拒绝,默认定位福州");
            fragment.presenter.loadByLocation(119.215028, 26.042238, fragment.locating);
        }
    }
}

package net.synero.fjoceaninfo.main.fragment.pub_mainpage.city;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import com.bigkoo.convenientbanner.transforms.CubeOutTransformer;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.application.DataCache;
import net.synero.fjoceaninfo.common.LocationInfo;
import net.synero.fjoceaninfo.common.MessageEvent;
import net.synero.fjoceaninfo.common.ProductNameTable;
import net.synero.fjoceaninfo.base.BaseFragment;
import net.synero.fjoceaninfo.base.fragment.SimpleLazyFragment;
import net.synero.fjoceaninfo.util.BitmapUtils;
import net.synero.fjoceaninfo.main.fragment.pub_mainpage.PubMainPageFragment;
import net.synero.fjoceaninfo.main.fragment.pub_mainpage.TabInfo;
import net.synero.fjoceaninfo.main.fragment.pub_mainpage.airline.AirLineFragment;
import net.synero.fjoceaninfo.main.fragment.pub_mainpage.fisheryseastate.FisherySeaStateFragment;
import net.synero.fjoceaninfo.main.fragment.pub_mainpage.seawaterbaths.SeaWaterBathsFragment;
import net.synero.fjoceaninfo.typhoon.TyphoonActivity;
import net.synero.fjoceaninfo.warning.WarningAcitivty;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.gridview.CustomGridView;
import net.synero.fjoceaninfo.widget.pulltorefresh.CanRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class CityFragment extends SimpleLazyFragment<CityPresenter> implements CityView,
        CanRefreshLayout.RefreshListener, View.OnClickListener, BaseFragment.FragmentListener {


    /**
     * Static, so every CityFragment shares the last name passed to setLocation. The beach sheet
     * title and its station items use it.
     */
    private static String locationName = "";
    private String title = "";
    private String cityId = "";
    /**
     * 当前页面是否需要定位
     */
    private boolean locating = false;
    private LocationInfo location = null;
    /**
     * ViewPager Indicator
     */
    private IndicatorViewPager indicator = null;
    private CityTabAdapter tabAdapter = null;

    private CanRefreshLayout refreshLayout = null;
    /**
     * 各信息fragment所属ViewPager，需要根据ViewPager和指定位置取得fragment显示信息
     */
    private ViewPager viewPager = null;
    private TextView titleText = null;
    private TextView secondText = null;
    private TextView thirdText = null;
    private TextView fourthText = null;
    private TextView fifthText = null;
    private ImageView statusIcon = null;
    private ImageView alarmIcon = null;
    /**
     * Defaults come from the first row of defaultStatus: column 0 is used as the level and column
     * 1 as the icon resource.
     */
    public int level = ProductNameTable.defaultStatus[0][0];
    public int iconRes = ProductNameTable.defaultStatus[0][1];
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
    private FisherySeaStateFragment fisheryFragment = null;
    private AirLineFragment airLineFragment = null;
    private SeaWaterBathsFragment seaWaterBathsFragment = null;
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



    private View.OnClickListener locateClickListener = new LocateClickListener(this);
    private CompoundButton.OnCheckedChangeListener itemCheckedListener = new ItemCheckedListener(this);
    private View.OnClickListener actionSheetListener = new ActionSheetListener(this);



    /**
     * 初始化各项信息
     */
    private void initViews(View view) {

        bannerLayout = view.findViewById(R.id.mainpage_banner);
        bannerLayout.setOnClickListener(this);
        // Reads locating, so setLocating must be called before the view is created.
        if (locating)
            view.findViewById(R.id.mainpage_locationing).setVisibility(View.VISIBLE);

        titleText = view.findViewById(R.id.mainpage_title);
        titleText.setText(title);

        secondText = view.findViewById(R.id.lg_text);
        thirdText = view.findViewById(R.id.mainpage_top_third);
        fourthText = view.findViewById(R.id.mainpage_top_fourth);
        fifthText = view.findViewById(R.id.mainpage_top_fifth);

        statusIcon = view.findViewById(R.id.status_icon);
        alarmIcon = view.findViewById(R.id.mainpage_alarm);

        stormWarningButton = view.findViewById(R.id.tyhpoon_warning);
        seaWarningButton = view.findViewById(R.id.sea_warning);

        view.findViewById(R.id.mainpage_location).setOnClickListener(locateClickListener);

        FixedIndicatorView fixedIndicatorView = view.findViewById(R.id.fragment_indicator);
        viewPager = view.findViewById(R.id.fragment_viewpager);
        // A limit of 3 keeps all three tab fragments alive. The show methods look them up by
        // positions 0, 1 and 2.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, new CubeOutTransformer());

        indicator = new IndicatorViewPager(fixedIndicatorView, viewPager);

        // The tab order and the fragment order must match. showFishery, showAirLine and
        // showSeaWaterBaths cast by position, so reordering either list breaks those casts.
        tabAdapter = new CityTabAdapter(getChildFragmentManager(), getActivity(), createTabs(), createFragments());
        indicator.setAdapter(tabAdapter);

        refreshLayout = view.findViewById(R.id.city_refresh);
        refreshLayout.setOnRefreshListener(this);
        // While locating, a refresh starts as soon as the view is built.
        if (locating)
            refreshLayout.startRefreshing();

    }

    /**
     * 展示渔业海况信息
     */
    public void showFishery(JSONObject data) {
        if (tabAdapter != null && data != null) {
            // Position 0 must stay the fishery fragment, or this cast fails.
            FisherySeaStateFragment fragment = (FisherySeaStateFragment) tabAdapter.b().a(viewPager, 0);
            fragment.bindData(data);
        }
    }

    /**
     * 展示航线信息
     */
    private void showAirLine(JSONArray data) {
        if (tabAdapter != null && data != null) {
            // Position 1 must stay the airline fragment.
            AirLineFragment fragment = (AirLineFragment) tabAdapter.b().a(viewPager, 1);
            fragment.bindData(data);
        }
    }

    /**
     * 展示海水浴场信息
     */
    private void showSeaWaterBaths(JSONObject data) {
        if (tabAdapter != null && data != null) {
            // Position 2 must stay the beach fragment.
            SeaWaterBathsFragment fragment = (SeaWaterBathsFragment) tabAdapter.b().a(viewPager, 2);
            fragment.bindData(data);
        }
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Existing instances are reused, so rebuilding the view hands the same fragments to the
        // new adapter.
        if (fisheryFragment == null) {
            fisheryFragment = new FisherySeaStateFragment();
        }
        fragments.add(fisheryFragment);


        if (airLineFragment == null) {
            airLineFragment = new AirLineFragment();
        }
        fragments.add(airLineFragment);

        if (seaWaterBathsFragment == null) {
            seaWaterBathsFragment = new SeaWaterBathsFragment();
        }
        fragments.add(seaWaterBathsFragment);

        return fragments;
    }

    /**
     * 创建tab信息
     */
    private ArrayList<TabInfo> createTabs() {
        ArrayList<TabInfo> tabInfos = new ArrayList<>();

        TabInfo tabInfo = new TabInfo();
        tabInfo.iconRes = R.drawable.fishery_selector;
        tabInfo.title = BaseApplication.context.getString(R.string.fishery_seastate);
        tabInfos.add(tabInfo);

        tabInfo = new TabInfo();
        tabInfo.iconRes = R.drawable.airline_selector;
        tabInfo.title = BaseApplication.context.getString(R.string.airlines);
        tabInfos.add(tabInfo);

        tabInfo = new TabInfo();
        tabInfo.iconRes = R.drawable.seawaterbaths_selector;
        tabInfo.title = BaseApplication.context.getString(R.string.seawater_batchs);
        tabInfos.add(tabInfo);

        return tabInfos;
    }

    private void requestLocationPermission() {

        AndPermission.with(this)
                .a()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .b(new LocationGrantedAction(this))
                .a(new LocationDeniedAction(this))
                .start();

    }

    @Override
    public void showWaiting() {
        // Created once and reused for later waits.
        if (waitingDialog == null) {
            waitingDialog = new WaittingDialog(getActivity());
        }
        waitingDialog.show();
    }

    /**
     * Hides the alarm icon and broadcasts the level under the key "STAUSBARUPDATE". Subscribers
     * must use that exact spelling.
     */
    @Override
    public void updateStatusIcon(int level, int iconRes) {
        this.level = level;
        this.iconRes = iconRes;
        statusIcon.setImageResource(iconRes);
        alarmIcon.setVisibility(View.INVISIBLE);
        MessageEvent messageEvent = new MessageEvent("MSG_UPDATESTATUSBAR");
        messageEvent.putValue("STAUSBARUPDATE", level);
        MessageEvent.post(messageEvent);
    }

    /**
     * Shows the alarm icon. The parent must be a PubMainPageFragment, or the cast fails.
     */
    @Override
    public void updateLevelIcons(int level, int currentIcon, int alarmIcon) {
        this.level = level;
        this.iconRes = currentIcon;
        statusIcon.setImageBitmap(BitmapUtils.loadBitmap(getActivity(), currentIcon));
        this.alarmIcon.setVisibility(View.VISIBLE);
        this.alarmIcon.setImageBitmap(BitmapUtils.loadBitmap(getActivity(), alarmIcon));
        /**
         * 更新标题
         */
        PubMainPageFragment pubMainPageFragment = (PubMainPageFragment) getParentFragment();
        pubMainPageFragment.updateHeader(level);
    }

    @Override
    public void showStormWarning(int warningIcon, JSONObject data) {
        // The click listener is attached only once a warning exists. The tag holds the data that
        // onClick passes on as text.
        stormWarningButton.setOnClickListener(this);
        stormWarningButton.setImageResource(warningIcon);
        stormWarningButton.setTag(data);
    }

    @Override
    public void setLocation(String cityId, String name) {
        this.cityId = cityId;
        locationName = name;
    }

    @Override
    public void showSummary(String title, String second, String third, String fourth, String fifth) {

        titleText.setText(title);
        secondText.setText(second);
        thirdText.setText(third);
        fourthText.setText(fourth);
        fifthText.setText(fifth);

    }

    @Override
    public void showData(JSONObject result) {

        // A missing key yields null, and each show method skips null data.
        JSONObject fishery = result.optJSONObject("FISHERY");
        showFishery(fishery);
        JSONArray airLine = result.optJSONArray("AIRLINE");
        showAirLine(airLine);
        JSONObject seaWaterBaths = result.optJSONObject("BEACH");
        showSeaWaterBaths(seaWaterBaths);

    }

    public void setLocating(boolean locating) {
        this.locating = locating;
    }

    @Override
    public void hideWaiting() {
        if (waitingDialog != null) {
            waitingDialog.cancel();
        }
    }


    @Override
    public void showSeaWarning(int warningIcon, JSONObject data) {
        seaWarningButton.setOnClickListener(this);
        seaWarningButton.setImageResource(warningIcon);
        seaWarningButton.setTag(data);
    }

    @Override
    public void showBeachSheet(JSONArray data) {

        // A null or empty list, or a sheet that is already showing, leaves the screen unchanged.
        if (data == null || data.length() == 0)
            return;

        if (actionSheet != null && actionSheet.isShowing())
            return;


        // Uses the inflater saved in onCreateView, so the view must exist.
        TextView title = (TextView) inflater.inflate(R.layout.action_sheet_title, null, false);
        title.setText("当前位置：" + locationName);
        sheetContent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.action_sheet_content, null, false);
        sheetContent.addView(title);

        int groupCount = data.length();
        for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {

            JSONObject group = data.optJSONObject(groupIndex);

            View container = inflater.inflate(R.layout.item_city_action_sheet, null, false);

            TextView groupName = container.findViewById(R.id.group_name);
            groupName.setText(group.optString("GROUP"));

            CustomGridView gridView = (CustomGridView) container.findViewById(R.id.content_grid);

            // Fetched again for each group with the same name. The field keeps the last result.
            items = presenter.getStationItems(locationName);
           
            StationGridAdapter adapter = new StationGridAdapter(getActivity(), group.optJSONArray("ITEM"), locationName, items);
            adapter.setCheckedListener(itemCheckedListener);

            gridView.setAdapter(adapter);

            sheetContent.addView(container);
        }

        actionSheet = new ActionSheetView(getActivity(), sheetContent, "海区站点选择");
        actionSheet.setContentParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        actionSheet.setActionListener(actionSheetListener);
        // An outside touch does not close the sheet; it closes through its action listener.
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.show();

    }

    @Override
    public void stopRefresh() {
        if (refreshLayout != null)
            refreshLayout.stopRefreshing();
    }

    @Override
    public void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBanner(String text) {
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
        } else if (!TextUtils.isEmpty(cityId)) {
            presenter.loadByCityId(cityId, locating);
        } else if (location != null) {
            presenter.loadByLocation(location.getLongitude(), location.getLatitude(), locating);
        } else {
            showToast("找不到城市ID无法刷新！");
            refreshLayout.stopRefreshing();
        }
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void loadLazyData() {
        // Cached data for this city id is bound directly. Without it, a refresh starts, but only
        // if the view exists.
        JSONObject data = (JSONObject) DataCache.getInstance().get(cityId);
        if (data == null) {
            if (refreshLayout != null)
                refreshLayout.startRefreshing();
        } else {
            presenter.loadByData(data, locating);
        }

    }

    @Override
    public void onClick(View v) {

        String title = "";
        String parameter = "";
        switch (v.getId()) {

            case R.id.mainpage_banner:
                /*
                台风相关信息
                 */
                title = "";
                parameter = "";
                startActivityWithExtras(title, TyphoonActivity.class, parameter);
                break;
            case R.id.sea_warning:
                /**
                 * 海浪警报信息
                 */
                title = "海浪预警";
                // Without a warning the tag is null and an empty parameter is sent.
                parameter = v.getTag() == null ? "" : v.getTag().toString();
                startActivityWithExtras(title, WarningAcitivty.class, parameter);
                break;
            case R.id.tyhpoon_warning:
                /*
                风暴潮警报信息
                 */
                title = "风暴潮预警";
                parameter = v.getTag() == null ? "" : v.getTag().toString();
                startActivityWithExtras(title, WarningAcitivty.class, parameter);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageEvent.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city, null, false);
        // A new presenter is attached each time the view is created.
        presenter = new CityPresenter();
        presenter.attachView(this);
        this.inflater = inflater;
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        MessageEvent.unregister(this);
        if (waitingDialog != null)
            waitingDialog.c();
        if (actionSheet != null)
            actionSheet.c();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent eve) {
        if (eve.getType().equals("MSG_ONLOCCHANGED")) {
            // Location events are ignored unless this page is locating.
            if (!locating)
                return;
            // Both values must be present as Double; unboxing a missing one throws.
            double longitude = (Double) eve.getValue("SY_LGTD");
            double latitude = (Double) eve.getValue("SY_LTTD");
            location = new LocationInfo(longitude, latitude);
            presenter.loadByLocation(longitude, latitude, locating);
        } else if (eve.getType().equals("MSG_LOCATIONCANCEL")) {
            if (!locating)
                return;
            showToast("使用默认定位:福州");
            // Default coordinates for the city named in the toast, given as longitude then
            // latitude.
            presenter.loadByLocation(119.215028, 26.042238, locating);
        } else if (eve.getType().equals("MSG_RELOCATION")) {
            // Relocation runs only while locating and once the location client exists.
            if (locating && locationClient != null) {
                locationClient.startLocation();
            }
        }
    }

    public String getCityId() {
        return cityId;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Shows the current tropical cyclones on a map and their tracks as tabs. The map-ready step
 * centres the camera on a fixed view and fetches the current list, and TyphoonMapOverlay draws
 * that array. Track nodes then arrive as ParamStore events; each becomes a tab tagged with its
 * JSON. Selecting a tab centres the map on the track's last point and refreshes the city-distance
 * dialog, the path dialog and the bottom text. Four checkboxes work as one radio group, each
 * showing one bottom dialog, and a dialog's cancel event unchecks its box. Requests are held in a
 * CompositeDisposable and disposed in onDestroy along with the dialogs.
 */
package net.synero.fjoceaninfo.typhoon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseAMapActivity;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.BaseDialogHelper;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.CjDialogHelper;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.LbDialogHelper;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.PathDialogHelper;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.ShareDialogHelper;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.TlDialogHelper;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class TyphoonActivity extends BaseAMapActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TabLayout tabLayout = null;
    private ImageButton infoToggleButton = null;
    private TextView infoText = null;

    /**
     * Kept mutually exclusive by uncheckOthers; onCheckedChanged maps each one to a single dialog
     * helper.
     */
    private CheckBox lbCheckBox = null;
    private CheckBox ljCheckBox = null;
    private CheckBox cjCheckBox = null;
    private CheckBox tlCheckBox = null;

    private TlDialogHelper tlDialogHelper = null;
    private PathDialogHelper trackDialogHelper = null;
    private LbDialogHelper lbDialogHelper = null;
    private CjDialogHelper cjDialogHelper = null;
    private ShareDialogHelper shareDialogHelper = null;

    /**
     * Built in initWidgets after the helpers, because it takes the path, list and city-distance
     * helpers along with aMap.
     */
    private TyphoonMapOverlay overlayHelper = null;
    private WaittingDialog waitingDialog = null;
    // The typhoon list and track requests, disposed in onDestroy
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Only selection matters; a tab without a tag, such as the placeholder from addEmptyTab, is
     * ignored.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            JSONObject ljxx = (JSONObject) tab.getTag();
            if (ljxx == null) return;

            if (ljxx != null && ljxx.length() > 0) {
                JSONArray trackDots = ljxx.optJSONArray("points");
                if (trackDots != null && trackDots.length() > 0) {
                    //地图中心的坐标
                    JSONObject trackDot = trackDots.optJSONObject(trackDots.length() - 1);
                    String tfName = trackDot.optString("name", "");
                    double rawLng = trackDot.optDouble("lng", -99);
                    double lat = trackDot.optDouble("lat", -99);
                    // Only the longitude goes through normalizeLongitude; the latitude is used as
                    // read, and missing values default to -99.
                    double tfLng = TyphoonMapOverlay.normalizeLongitude(rawLng);
                    moveCameraTo(lat, tfLng, TyphoonMapOverlay.defaultZoom);
                    //更新其他弹出框内容
                    cjDialogHelper.showCityDistances(new LatLng(lat, tfLng), tfName);
                    trackDialogHelper.showPath(trackDots, tfName);
                    //底部简介文字
                    setInfoText(buildTrackInfo(trackDot));
                }
            }
        }
    };

    /**
     * Clears every box whose id differs from vId. setChecked(false) on a checked box fires
     * onCheckedChanged with false, which hides that box's dialog; boxes already unchecked fire
     * nothing.
     */
    private void uncheckOthers(int vId) {
        CheckBox[] checkBoxes = {lbCheckBox, ljCheckBox, cjCheckBox, tlCheckBox};
        //单选实现
        for (int i = 0; i < checkBoxes.length; i++) {
            CheckBox checkBox = checkBoxes[i];
            if (vId != checkBox.getId()) checkBox.setChecked(false);
        }
    }


    /**
     * Builds the multi-line text for one track point, used both for the bottom info and for marker
     * info windows. The name, time and position lines are always present; the other lines appear
     * only when their field is present.
     */
    public static String buildTrackInfo(JSONObject trackDot) {
        String tfName = trackDot.optString("name");
        String agency = trackDot.optString("TF_YBT");
        double lng = trackDot.optDouble("lng", 0);
        double lat = trackDot.optDouble("lat", 0);
        // A value with a T separator is made space-separated, then reformatted from HH:mm:ss to
        // HH:mm, dropping the seconds.
        String time = trackDot.optString("time", "").replace("T", " ");
        time = DateUtils.convertFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        // -1 is the absent marker tested by the optional lines below; lng and lat default to 0
        // here instead.
        int pressure = trackDot.optInt("pressure", -1);
        int windSpeed = trackDot.optInt("speed", -1);
        int moveSpeed = trackDot.optInt("move_speed", -1);
        String moveDir = trackDot.optString("move_dir", "");
        int power = trackDot.optInt("power", -1);
        int wind7 = trackDot.optInt("radius7", -1);
        int wind10 = trackDot.optInt("radius10", -1);
        int wind12 = trackDot.optInt("radius12", -1);

        StringBuffer sb = new StringBuffer();
        sb.append("台风名:").append(tfName).append("\n");
        // optString returns the literal text "null" for a JSON null, so that text is filtered out
        // as well as the empty string.
        if (!TextUtils.isEmpty(agency) && !"null".equals(agency)) sb.append("预报台:").append(agency).append("\n");
        sb.append("时间:").append(time).append("\n");
        sb.append("位置:").append("东经").append(lng).append("  北纬").append(lat);
        if (pressure != -1) sb.append("\n").append("中心气压:").append(pressure).append("(百帕)");
        if (windSpeed != -1) sb.append("\n").append("中心风速:").append(windSpeed).append("(米/秒)");
        if (power != -1) sb.append("\n").append("中心风力:").append(power).append("级");
        if (moveSpeed != -1) sb.append("\n").append("移动速度:").append(moveSpeed).append("(公里/小时)");
        if (!TextUtils.isEmpty(moveDir) && !"null".equals(moveDir))
            sb.append("\n").append("移动方向:").append(moveDir);
        if (wind7 != -1) sb.append("\n").append("7级风圈半径:").append(wind7).append("(公里)");
        if (wind10 != -1) sb.append("\n").append("10级风圈半径:").append(wind10).append("(公里)");
        if (wind12 != -1) sb.append("\n").append("12级风圈半径:").append(wind12).append("(公里)");

        return sb.toString();
    }

    /**
     * Fixed start view, used before any typhoon data arrives.
     */
    private void moveToDefaultPosition() {
        //默认视野
        moveCameraTo(21.727104, 123.898071, TyphoonMapOverlay.defaultZoom);
    }

    /**
     * Sets the selection listener and registers a global-layout listener. That listener selects
     * the last tab once at least one tab exists, then removes itself; while there are no tabs it
     * stays registered. This method is called from initWidgets, addTrackTab and onTrackUpdated,
     * and each call registers a new listener.
     */
    private void initTabLayout() {

        tabLayout = (TabLayout) findViewById(R.id.tab_tflj);

        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabLayout.getTabCount() > 0) {
                    //选中最后一个标签
                    tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();
                    tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Runs from initView after initMap. The dialog helpers are created before the overlay because
     * the overlay receives three of them.
     */
    private void initWidgets() {
        initTabLayout();

        infoToggleButton = (ImageButton) findViewById(R.id.btn_tflj_info_toggle);
        infoToggleButton.setOnClickListener(this);
        infoText = (TextView) findViewById(R.id.tv_tflj_bottom);

        lbCheckBox = (CheckBox) findViewById(R.id.cb_tflj_lb);
        lbCheckBox.setOnCheckedChangeListener(this);
        ljCheckBox = (CheckBox) findViewById(R.id.cb_tflj_lj);
        ljCheckBox.setOnCheckedChangeListener(this);
        cjCheckBox = (CheckBox) findViewById(R.id.cb_tflj_cj);
        cjCheckBox.setOnCheckedChangeListener(this);
        tlCheckBox = (CheckBox) findViewById(R.id.cb_tflj_tl);
        tlCheckBox.setOnCheckedChangeListener(this);

        tlDialogHelper = new TlDialogHelper(this);
        trackDialogHelper = new PathDialogHelper(this, null);
        lbDialogHelper = new LbDialogHelper(this);
        cjDialogHelper = new CjDialogHelper(this);
        shareDialogHelper = new ShareDialogHelper(this);

        overlayHelper = new TyphoonMapOverlay(this, aMap, trackDialogHelper, lbDialogHelper, cjDialogHelper);

        waitingDialog = new WaittingDialog(this);
    }

    private void clearTabs() {
        tabLayout.removeAllTabs();
    }

    /**
     * The arrow icon reflects the state: up while the text is shown, down while it is hidden.
     */
    private void toggleInfo() {
        //显示或隐藏下方位置简介
        if (infoText.getVisibility() != View.VISIBLE) {
            infoText.setVisibility(View.VISIBLE);
            infoToggleButton.setImageResource(R.drawable.up);
        } else {
            infoText.setVisibility(View.GONE);
            infoToggleButton.setImageResource(R.drawable.down);
        }

    }

    private void setInfoText(String desc) {
        infoText.setText(desc);
    }

    /**
     * A single untagged tab is the no-cyclone placeholder, so it is removed before a real track
     * tab is added. Any other existing tabs stay, and the new tab is appended.
     */
    private void onTrackUpdated(JSONObject ljNode) {
        //只有一个无数据的标签时先清空
        if (tabLayout.getTabCount() == 1 && tabLayout.getTabAt(0).getTag() == null) clearTabs();

        //添加新标签
        if (ljNode != null) {
            String tfbh = ljNode.optString("tfbh", "");
            String tfName = ljNode.optString("name", "");
            String title = tfName + "(" + tfbh + ")";
            addTrackTab(title, ljNode);
        }
        initTabLayout();
    }

    /**
     * Map-ready step: place the zoom control, move to the default view, then request the current
     * typhoons.
     */
    @Override
    public void initMapContent() {
        uiSettings.setZoomPosition(0);
        moveToDefaultPosition();
        loadCurrentTyphoons();
    }

    /**
     * Shows the waiting dialog, fetches and parses the body into a JSONArray on the io scheduler,
     * and handles the result on the main thread. A network or JSON parse failure goes to the error
     * consumer, which closes the dialog and shows a toast.
     */
    public void loadCurrentTyphoons() {
        waitingDialog.show();
        String url = "https://tf.weather-data.example/data/complex/currMerger.json";
        disposables.add(ApiClient.getInstance().getService().getCurrentTyphoons(url).subscribeOn(Schedulers.io()).map(new Function<ResponseBody, JSONArray>() {
            @Override
            public JSONArray apply(ResponseBody body) throws Exception {
                return new JSONArray(body.string());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONArray>() {
            @Override
            public void accept(JSONArray nodes) throws Exception {

                waitingDialog.cancel();
                // Tabs are cleared on every success. An empty array leaves only the placeholder
                // tab; otherwise the overlay draws the array and no tabs are added here.
                clearTabs();
                if (nodes != null && nodes.length() == 0) {
                    addEmptyTab("当前无热带气旋");
                    return;
                }


                overlayHelper.drawTyphoons(nodes);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                waitingDialog.cancel();
                th.printStackTrace();
                showToast(getString(R.string.common_failed));
            }
        }));
    }

    /**
     * Same flow as loadCurrentTyphoons, for one typhoon number substituted into the path, so "abc"
     * gives abc.json. Unlike the list load, it keeps the existing tabs.
     */
    public void loadTyphoon(String tfbh) {
        waitingDialog.show();
        String basePath = "https://tf.weather-data.example/data/complex/@tfbh@.json";
        String url = basePath.replace("@tfbh@", tfbh);
        disposables.add(ApiClient.getInstance().getService().getTyphoonTrack(url).subscribeOn(Schedulers.io()).map(new Function<ResponseBody, JSONArray>() {
            @Override
            public JSONArray apply(ResponseBody body) throws Exception {
                return new JSONArray(body.string());
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONArray>() {
            @Override
            public void accept(JSONArray nodes) throws Exception {
                waitingDialog.cancel();

                if (nodes != null && nodes.length() == 0) {
                    addEmptyTab("当前无热带气旋");
                    return;
                }
                overlayHelper.drawTyphoons(nodes);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                waitingDialog.cancel();
                th.printStackTrace();
                showToast(getString(R.string.common_failed));
            }
        }));
    }

    @Override
    public void onCreateExtra(Bundle bundle) {
        // Registers this activity for the ParamStore events handled in onEventMainThread;
        // onDestroy undoes this.
        ParamStore.registerSubscriber(this);
    }

    /**
     * The tab's tag carries the track JSON read by onTabSelected. A third tab switches the layout
     * from MODE_FIXED to MODE_SCROLLABLE.
     */
    public void addTrackTab(String title, JSONObject ljNode) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(title);
        tab.setTag(ljNode);
        tabLayout.addTab(tab);
        tabLayout.setTabMode(tabLayout.getTabCount() > 2 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        initTabLayout();
    }

    /**
     * Has no tag, so onTabSelected ignores it and onTrackUpdated recognises it as the placeholder.
     */
    public void addEmptyTab(String title) {
        //添加空标签
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(title);
        tabLayout.addTab(tab);
    }


    /**
     * getInfoWindow always returns a complete view, so no separate contents view is supplied.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The marker's attached object must be a track-point JSONObject, since the cast and
        // buildTrackInfo both rely on it.
        View infoWindow = View.inflate(this, R.layout.activity_tfdt_track_map_item, null);
        TextView descText = (TextView) infoWindow.findViewById(R.id.tdtmi_desc);
        descText.setText(buildTrackInfo((JSONObject) marker.getObject()));
        return infoWindow;
    }

    /**
     * Order: set the layout, bind mapView, then initMap before uiSettings and initWidgets use the
     * map objects.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_tropical_cyclone);
        mapView = (MapView) findViewById(R.id.map);

        initMap();

        uiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
        initWidgets();
    }

    @Override
    public void setupPager() {
        setTitle("台风路径");
        // The title bar's extra icon becomes the share button, and its clicks are handled in
        // onClick.
        ImageButton titleOtherIcon = (ImageButton) findViewById(R.id.ib_commonTitle_otherIcon);
        titleOtherIcon.setImageResource(R.drawable.wlyb_label_fx);
        titleOtherIcon.setOnClickListener(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    /**
     * Checking a box first unchecks the others, which hides their dialogs through nested calls
     * with false, then shows this box's dialog. Unchecking a box only hides its dialog, and
     * unknown ids return without effect.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int vId = compoundButton.getId();
        //取消其他按钮

        if (isChecked) uncheckOthers(vId);
        BaseDialogHelper helper;
        switch (vId) {
            case R.id.cb_tflj_lb:
                helper = lbDialogHelper;
                break;
            case R.id.cb_tflj_lj:
                helper = trackDialogHelper;
                break;
            case R.id.cb_tflj_cj:
                helper = cjDialogHelper;
                break;
            case R.id.cb_tflj_tl:
                helper = tlDialogHelper;
                break;
            default:
                return;

        }
        helper.setDialogVisible(isChecked);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ib_commonTitle_otherIcon://分享按钮
                shareDialogHelper.showDialog();
                break;
            case R.id.btn_tflj_info_toggle:
                toggleInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters from events and disposes pending requests before closing dialogs, so no
     * subscriber callback runs on a torn-down activity. Each helper is null-checked in case
     * initWidgets never ran.
     */
    @Override
    public void onDestroy() {
        ParamStore.unregisterSubscriber(this);
        disposables.dispose();

        if (waitingDialog != null) waitingDialog.superDismiss();
        if (cjDialogHelper != null) cjDialogHelper.dismiss();
        if (lbDialogHelper != null) lbDialogHelper.dismiss();
        if (trackDialogHelper != null) trackDialogHelper.dismiss();
        if (shareDialogHelper != null) shareDialogHelper.dismiss();
        if (tlDialogHelper != null) tlDialogHelper.dismiss();
        if (overlayHelper != null) overlayHelper.cancelRotation();
        super.onDestroy();
    }

    /**
     * Dispatches ParamStore events by name on the main thread. The cancel messages select the box
     * whose dialog was closed, and that box is unchecked at the end. The draw, redraw and
     * track-update messages act and return early, and unknown names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamStore event) {
        String name = event.getName();
        CheckBox checkBox;
        if (name.equals("MSG_TFLJ_TL_CANCEL")) {
            checkBox = tlCheckBox;
        } else if (name.equals("MSG_TFLJ_LJ_CANCEL")) {
            checkBox = ljCheckBox;
        } else if (name.equals("MSG_TFLJ_LB_CANCEL")) {
            checkBox = lbCheckBox;
        } else if (name.equals("MSG_TFLJ_LB_DRAWTF")) {//编号框的路径标绘
            String tfbh = event.getOrDefault("TFBH", "").toString();
            loadTyphoon(tfbh);
            return;
        } else if (name.equals("MSG_TFLJ_CJ_CANCEL")) {
            checkBox = cjCheckBox;
        } else if (name.equals("MSG_TFLJ_LB_REDRAWTF")) {
            //清空标签
            clearTabs();
            //清空简介
            setInfoText("");
            //重新绘制图层
            overlayHelper.refresh();
            return;
        } else if (name.equals("MSG_TFLJ_UPDATELJXX")) {
            //添加新的路径
            JSONObject ljNode = (JSONObject) event.getOrDefault("TF_LJXX", new JSONObject());
            //底部内容简介
            setInfoText(buildTrackInfo(ljNode));
            //添加路径标签
            onTrackUpdated(ljNode);

            return;
        } else {
            return;
        }
        // Fires onCheckedChanged with false, which hides the matching dialog; nothing happens if
        // the box was already unchecked.
        checkBox.setChecked(false);
    }
}

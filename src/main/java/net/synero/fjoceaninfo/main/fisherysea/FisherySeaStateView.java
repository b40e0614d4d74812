/*
 * Shows a fishery forecast in a view that is built from an Activity. The constructor inflates the
 * layout and looks up its widgets. Tapping the picker row fetches the fishery list on an IO
 * thread, parses it as JSON and lists it in an action sheet grid. Picking a cell fetches that
 * fishery's forecast, and showDetail fills the title, the day radios and the weather fields and
 * caches the result. The action sheet, grid and wait dialog are shared fields that are reused
 * across calls. A response counts as good only when "STATU" equals "success".
 */
package net.synero.fjoceaninfo.main.fisherysea;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.UiHelper;
import net.synero.fjoceaninfo.fisheryseastate.FisherySeaStateActivity;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.gridview.CustomGridView;

import org.json.JSONArray;
import org.json.JSONObject;

public class FisherySeaStateView extends UiHelper implements View.OnClickListener {
    /**
     * 渔场状况视图
     */
    private View rootView = null;
    /**
     * Kept after construction because it inflates both the root layout and, in initViews, the
     * picker grid.
     */
    private LayoutInflater inflater = null;
    // 渔场选择
    private ActionSheetView actionSheet = null;
    /**
     * Tap target that opens the ground picker; its click listener is attached only in showDetail.
     */
    private RelativeLayout groundLayout = null;
    // 渔场列表
    private CustomGridView gridView = null;
    private TextView detailButton = null;
    // 详情
    private TextView weatherText = null;
    private TextView windText = null;
    private TextView waveText = null;
    private TextView waterTempText = null;
    private TextView titleText = null;
    private LinearLayout dayLayout = null;
    private TextView thirdDayText = null;
    private Activity activity = null;
    private WaittingDialog waitingDialog = null;

    public FisherySeaStateView(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.waitingDialog = new WaittingDialog(activity);
        // Inflated with no parent, so nothing shows until a caller takes it from getRootView and
        // attaches it.
        this.rootView = inflater.inflate(R.layout.content_fishery_sea_state, null, false);
        initViews();
    }

    // 加载渔场详情
    private void loadDetail(String pid) {
        // A null or empty pid returns before the wait dialog is shown, so no dialog is left open.
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        waitingDialog.show();
        // The body is read and parsed inside map on the IO thread, so a bad body reaches the error
        // consumer; both consumers run on the main thread, where the views may be touched.
        ApiClient.getInstance().getService().getFisheryForecast(pid)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody response) throws Exception {
                        return new JSONObject(response.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject response) throws Exception {
                        // Cancelled before the status check, so the wait dialog closes whether the
                        // server reports success or not.
                        waitingDialog.cancel();
                        String statu = response.optString("STATU");
                        if (statu.equals("success")) {
                            showDetail(response.optJSONObject("RESULT"));
                        } else {
                            showToast(activity, activity.getString(R.string.send_data_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        waitingDialog.cancel();
                        showToast(activity, activity.getString(R.string.send_data_error));
                    }
                });
    }

    // 加载渔场列表
    private void loadFishingGrounds() {
        waitingDialog.show();
        ApiClient.getInstance().getService().getFisheryList().subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody response) throws Exception {
                        return new JSONObject(response.string());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject response) throws Exception {
                        waitingDialog.cancel();
                        String statu = response.optString("STATU");
                        if (statu.equals("success")) {
                            // optJSONArray yields null when RESULT is missing or not an array, and
                            // showGroundPicker then returns without showing a sheet.
                            showGroundPicker(response.optJSONArray("RESULT"));
                        } else {
                            showToast(activity, activity.getString(R.string.send_data_error));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure this path only closes the wait dialog; unlike loadDetail, it
                        // shows no toast.
                        waitingDialog.cancel();
                        throwable.printStackTrace();
                    }
                });
    }

    private void initViews() {
        this.groundLayout = (RelativeLayout) this.rootView.findViewById(R.id.fishery_sea_chose_layout);

        // 添加Grounds gridview
        this.gridView = (CustomGridView) this.inflater.inflate(R.layout.action_sheet_gridview, null, false);

        this.weatherText = (TextView) this.rootView.findViewById(R.id.weather_text);
        this.detailButton = (TextView) this.rootView.findViewById(R.id.fishery_detail_layout);
        this.windText = (TextView) this.rootView.findViewById(R.id.wind_text);
        this.waveText = (TextView) this.rootView.findViewById(R.id.wave_height_text);
        this.waterTempText = (TextView) this.rootView.findViewById(R.id.water_temperature_text);
        this.dayLayout = (LinearLayout) this.rootView.findViewById(R.id.fishery_three_day_layout);
        this.thirdDayText = (TextView) this.rootView.findViewById(R.id.third_day_text);
        this.titleText = (TextView) this.rootView.findViewById(R.id.fishery_state_title);
    }

    /**
     * Each missing key reads as an empty string through optString, so with neither FL nor FX the
     * wind line shows only the full-width separator.
     */
    private void showWeather(JSONObject jsonObject) {
        this.weatherText.setText(jsonObject.optString("TQ"));
        String windForce = jsonObject.optString("FL");
        String windDirection = jsonObject.optString("FX");
        // Force and direction are joined by a full-width semicolon, e.g. "A" and "B" give "A；B".
        String wind = windForce + "；" + windDirection;
        this.windText.setText(wind);
        this.waveText.setText(jsonObject.optString("LJ"));
        this.waterTempText.setText(jsonObject.optString("SW"));
    }

    // 选择渔场
    private void showGroundPicker(JSONArray grounds) {
        if (grounds == null || grounds.length() == 0) {
            return;
        }
        // The adapter pads the grounds array in place to a multiple of three cells.
        FishingGroundAdapter groundAdapter = new FishingGroundAdapter(this.activity, grounds);
        this.gridView.setAdapter(groundAdapter);
        this.gridView.setOnItemClickListener(itemClickListener);

        // Stored in the field so that later taps on the picker row reshow this sheet instead of
        // fetching the list again.
        actionSheet = new ActionSheetView(this.activity, this.gridView, "渔场选择");
        actionSheet.show();
    }

    @Override
    public void dismissDialog() {
        // The action sheet and wait dialog are torn down here along with the base class's own
        // dialog handling.
        super.dismissDialog();
        if (actionSheet != null) {
            actionSheet.superDismiss();
        }
        if (waitingDialog != null) {
            waitingDialog.superDismiss();
        }
    }

    public View getRootView() {
        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The first tap has no sheet yet, so it fetches the list, and the sheet is created on
            // success; later taps only show it again.
            case R.id.fishery_sea_chose_layout:
                // 显示选择列表
                if (actionSheet == null) {
                    loadFishingGrounds();
                } else {
                    actionSheet.show();
                }
                break;
            case R.id.fishery_detail_layout:
                // The detail screen is started with empty extras; the data it needs was put in
                // ForecastDataCache by showDetail.
                startActivityWithExtras(activity, "", FisherySeaStateActivity.class, "");
                break;
            default:
                break;
        }
    }

    public void showDetail(JSONObject result) {
        // A null or empty result leaves the current display and listeners unchanged.
        if (result == null || result.length() == 0) {
            return;
        }

        // The full result is cached before any widget is filled.
        ForecastDataCache.putFishery(result);

        // Because these listeners are attached here, the picker row and detail link do nothing
        // until a first forecast has been shown.
        this.groundLayout.setOnClickListener(this);
        this.detailButton.setOnClickListener(this);

        String groundName = result.optString("NAME");
        this.titleText.setText(groundName);

        RadioGroup dayGroup = (RadioGroup) this.rootView.findViewById(R.id.fishery_weather_chose_group);
        RadioButton firstDay = (RadioButton) this.rootView.findViewById(R.id.fishery_firstday_radio);
        RadioButton secondDay = (RadioButton) this.rootView.findViewById(R.id.fishery_secondday_radio);
        RadioButton thirdDay = (RadioButton) this.rootView.findViewById(R.id.fishery_third_radio);
        RadioButton[] radios = {firstDay, secondDay, thirdDay};

        JSONArray showTimes = result.optJSONArray("SHOWTIME");
        int days = showTimes.length();
        // Bounded by both the SHOWTIME length and the three radios: with two entries only the
        // first two labels change, and with five only the first three are used.
        for (int i = 0; i < days && i < 3; i++) {
            radios[i].setText(showTimes.optString(i));
        }
        // Checked before the day listener is attached in this call, so the first day's weather is
        // shown directly on the next lines.
        firstDay.setChecked(true);

        JSONObject currentDayData = result.optJSONObject("FIRSTDAY");
        showWeather(currentDayData);

        // A new listener bound to this result replaces any earlier one, so switching days always
        // reads the latest forecast.
        dayGroup.setOnCheckedChangeListener(new DayChangeListener(result));
    }

    /**
     * ActionSheet的监听
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tag is the JSON object that FishingGroundAdapter.getView set; padding cells
            // carry an empty object and are ignored here, which keeps the sheet open.
            JSONObject tag = (JSONObject) view.getTag();
            if (tag == null || tag.length() == 0) {
                return;
            }
            // The sheet is closed before the detail request starts, so the wait dialog is not
            // hidden behind it.
            actionSheet.cancel();
            String pid = tag.optString("PID");
            loadDetail(pid);
        }
    };

    /**
     * Day的监听
     */
    private class DayChangeListener implements RadioGroup.OnCheckedChangeListener {
        private JSONObject data = null;
        /**
         * Holds the panel that was just refreshed, which is the view the slide animation plays on.
         */
        private View lastShownView = null;

        public DayChangeListener(JSONObject data) {
            this.data = data;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (data == null || data.length() == 0) {
                return;
            }
            JSONObject day = null;
            switch (checkedId) {
                case R.id.fishery_firstday_radio:
                    // The first and second days share the field panel and hide the text block used
                    // for the third day.
                    lastShownView = dayLayout;
                    dayLayout.setVisibility(View.VISIBLE);
                    thirdDayText.setVisibility(View.GONE);
                    day = data.optJSONObject("FIRSTDAY");
                    showWeather(day);
                    break;
                case R.id.fishery_secondday_radio:
                    lastShownView = dayLayout;
                    dayLayout.setVisibility(View.VISIBLE);
                    thirdDayText.setVisibility(View.GONE);
                    day = data.optJSONObject("SECONDDAY");
                    showWeather(day);
                    break;
                // The third choice swaps the field panel for one text block built from
                // THIRD_SEVEN.
                case R.id.fishery_third_radio:
                    dayLayout.setVisibility(View.GONE);
                    thirdDayText.setVisibility(View.VISIBLE);
                    String forecast = data.optString("THIRD_SEVEN");
                    // Each full-width semicolon becomes a line break, so "a；b" shows as two lines.
                    thirdDayText.setText(forecast.replace("；", "\n"));
                    lastShownView = thirdDayText;
                    break;
                default:
                    break;
            }
            // The animation is loaded and played again on every day change, including a switch
            // back to an earlier day.
            Animation translate = AnimationUtils.loadAnimation(activity, R.anim.translate);
            lastShownView.startAnimation(translate);
        }
    }
}

/*
 * Builds the tide forecast page: a curve of one day's high and low tides for a station, three day
 * buttons, and a station picker sheet. Data enters through showTideInfo, which caches it, wires
 * the click handlers and draws the first day; the day buttons then redraw the curve from that same
 * object. Tapping the station row fetches the station list while no sheet exists and builds the
 * picker sheet. A pick fetches that station's forecast, which goes back through showTideInfo. Both
 * requests parse JSON on an IO thread and handle the result on the main thread, with a waiting
 * dialog shown meanwhile.
 */
package net.synero.fjoceaninfo.main.tide;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.UiHelper;
import net.synero.fjoceaninfo.tideforecast.TideForecastActivity;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.widget.cwline.CwView;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class TideForecastPage extends UiHelper implements View.OnClickListener {

    private LayoutInflater inflater = null;
    private View rootView = null;
    private RelativeLayout stationLayout = null;
    /**
     * Holds one title-and-grid view per station group and becomes the content of the picker sheet.
     */
    private LinearLayout stationContainer = null;
    private TextView forecastButton = null;
    private WaittingDialog waitingDialog = null;
    /**
     * Created on the first successful station-list load and reused afterwards; while it is null, a
     * tap on the station row requests the list again.
     */
    private ActionSheetView actionSheet = null;
    private Activity activity = null;

    public TideForecastPage(Activity activity) {
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.viewpager_tide_forecast, null, false);
        this.activity = activity;
        waitingDialog = new WaittingDialog(this.activity);
        initViews();
    }


    private void initViews() {
        forecastButton = (TextView) rootView.findViewById(R.id.tide_forecast);
        stationLayout = (RelativeLayout) rootView.findViewById(R.id.tide_choose_station);
        // 初始化监测站点
        stationContainer = (LinearLayout) inflater.inflate(R.layout.actionsheet_station_select, null, false);
    }


    private void loadStations() {
        // Both the success and error handlers cancel this dialog, so every finished request closes
        // it.
        waitingDialog.show();
        ApiClient.getInstance().getService().getTideStations()
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        // This runs on the IO scheduler because the map comes before observeOn, so
                        // reading the body and parsing JSON stay off the main thread.
                        return new JSONObject(responseBody.string());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        waitingDialog.cancel();
                        // optString returns an empty string when STATU is missing, so equals
                        // cannot throw; any value other than success shows the failure toast.
                        String success = jsonObject.optString("STATU");
                        if (success.equals("success")) {
                            showStationPicker(jsonObject.optJSONObject("RESULT"));
                        } else {
                            showToast(activity, activity.getString(R.string.server_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        waitingDialog.cancel();
                        showToast(activity, activity.getString(R.string.server_failed));
                    }
                });
    }


    private void loadTideData(String stationId) {
        // An empty ID, for example from a station object without an ID field, sends no request.
        if (TextUtils.isEmpty(stationId)) {
            return;
        }
        waitingDialog.show();
        ApiClient.getInstance().getService().
                getTideForecast(stationId).subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        return new JSONObject(responseBody.string());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        waitingDialog.cancel();
                        String success = jsonObject.optString("STATU");
                        if (success.equals("success")) {
                            showTideInfo(jsonObject.optJSONObject("RESULT"));
                        } else {
                            showToast(activity, activity.getString(R.string.server_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        waitingDialog.cancel();
                        throwable.printStackTrace();
                        showToast(activity, activity.getString(R.string.server_failed));
                    }
                });
    }

    private void showStationPicker(JSONObject jsonObject) {
        // Groups are matched by index: group i takes its title from GROUPS and its station array
        // from GROUPSITEM at the same position.
        JSONArray groups = jsonObject.optJSONArray("GROUPS");
        JSONArray items = jsonObject.optJSONArray("GROUPSITEM");
        TextView title = null;
        GridView gridView = null;

        int len = groups.length();
        for (int i = 0; i < len; i++) {
            View container = inflater.inflate(R.layout.gridview_group, null, false);
            title = (TextView) container.findViewById(R.id.group_title);
            title.setText(groups.optString(i));
            gridView = (GridView) container.findViewById(R.id.station_gridview);
            // Each grid gets its own adapter, which pads that group's station array to a multiple
            // of three.
            gridView.setAdapter(new StationAdapter(activity, items.optJSONArray(i)));
            gridView.setOnItemClickListener(stationClickListener);
            stationContainer.addView(container);
        }
        // Once the sheet exists, later taps on the station row show it again instead of reloading
        // the list.
        actionSheet = new ActionSheetView(activity, stationContainer, "潮位站点选择");
        actionSheet.show();
    }

    public View getRootView() {
        return rootView;
    }

    public void showTideInfo(JSONObject jsonObject) {
        // A null or empty result leaves the page unchanged, including its current click handlers.
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        ForecastDataCache.putTide(jsonObject);
        // The forecast button and station row only get their click handlers here, so they do
        // nothing until a first non-empty forecast is shown.
        forecastButton.setOnClickListener(this);
        stationLayout.setOnClickListener(this);

        // 获取日期及修改日期名称
        RadioGroup dateNavGroup = (RadioGroup) rootView.findViewById(R.id.tide_date_group);
        TextView tideName = (TextView) rootView.findViewById(R.id.tide_name);
        RadioButton[] dateBtns = {
                (RadioButton) rootView.findViewById(R.id.tide_day1),
                (RadioButton) rootView.findViewById(R.id.tide_day2),
                (RadioButton) rootView.findViewById(R.id.tide_day3)
        };
        // Day one is checked before the new listener is attached, so this does not trigger a
        // redraw; the first day is drawn explicitly at the end instead.
        dateBtns[0].setChecked(true);
        // 获取Tide view
        CwView tideView = (CwView) rootView.findViewById(R.id.tide_cwview);
        // The new listener replaces the previous one, binding the day buttons to this result.
        dateNavGroup.setOnCheckedChangeListener(new DayCheckedListener(tideView, jsonObject));

        JSONArray showtimes = jsonObject.optJSONArray("SHOWTIME");
        int daysLen = showtimes.length();
        // At most three labels are set even if SHOWTIME has more entries; fewer entries leave the
        // later buttons with their old text.
        for (int i = 0; i < daysLen && i < 3; i++) {
            dateBtns[i].setText(showtimes.optString(i));
        }
        tideName.setText(jsonObject.optString("NAME"));
        drawTideCurve(jsonObject.optJSONArray("FIRSTDAY"), tideView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tide_forecast:
                startActivityWithExtras(activity, "", TideForecastActivity.class, "");
                break;
            case R.id.tide_choose_station:
                if (null == actionSheet) {
                    loadStations();
                } else {
                    actionSheet.show();
                }
                break;
        }
    }

    /**
     * Turns one day's entries into time-ordered points for the curve. Each entry may contribute a
     * high time and a low time; these are parsed and sorted ascending. Each sorted time is then
     * matched back to its entry, producing LG (MAXTIDE or MINTIDE) and TIME formatted as HH:mm.
     */
    private void drawTideCurve(JSONArray daysArray, CwView tideView) {
        if (null == daysArray) {
            return;
        }
        ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();

        JSONObject dayObj = null;
        int len = daysArray.length();

        List<Long> ts = new ArrayList<Long>();

        for (int i = 0; i < len; i++) {
            dayObj = daysArray.optJSONObject(i);

            String hightime = dayObj.optString("HIGHTIME");
            if (!TextUtils.isEmpty(hightime)) {
                // new Date(0, 0, 1) is 1 January 1900 in the deprecated Date constructor, passed
                // as the default date for parsing.
                long t = DateUtils.parseDefaultDate(hightime, new Date(0, 0, 1)).getTime();
                ts.add(t);
            }

            String lowtime = dayObj.optString("LOWTIME");
            if (!TextUtils.isEmpty(lowtime)) {
                long t = DateUtils.parseDefaultDate(lowtime, new Date(0, 0, 1)).getTime();
                ts.add(t);
            }

        }
        // For example, entries with high 08:10 / low 14:30 and high 20:40 / low 02:05 sort to
        // 02:05, 08:10, 14:30, 20:40, so the points follow time order whatever the entry order.
        Collections.sort(ts);

        int count = ts.size();
        long t = 0;
        for (int i = 0; i < count; i++) {
            HashMap<String, String> data = new HashMap<String, String>();
            t = ts.get(i);
            for (int j = 0; j < len; j++) {
                dayObj = daysArray.optJSONObject(j);
                // Each entry checks HIGHTIME before LOWTIME and the search stops at the first hit,
                // so two equal times both take the first matching value; a time that matches
                // nothing adds an empty map.
                Date hightime = DateUtils.parseDefaultDate(dayObj.optString("HIGHTIME"), new Date());
                if (hightime.getTime() == t) {
                    data.put("LG", dayObj.optString("MAXTIDE"));
                    data.put("TIME", DateUtils.convertFormat(dayObj.optString("HIGHTIME"), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                    break;
                }
                Date lowtime = DateUtils.parseDefaultDate(dayObj.optString("LOWTIME"), new Date());
                if (lowtime.getTime() == t) {
                    data.put("LG", dayObj.optString("MINTIDE"));
                    data.put("TIME", DateUtils.convertFormat(dayObj.optString("LOWTIME"), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                    break;
                }
            }
            listdata.add(data);
        }
        tideView.setDataList(listdata);
        tideView.invalidate();
        // The curve grows vertically from zero to full height over 500 ms on every redraw.
        ObjectAnimator.ofFloat(tideView, "scaleY", 0, 1).setDuration(500).start();
    }

    /**
     * Redraws the curve from the stored result's FIRSTDAY, SECONDDAY or THIRDDAY array, depending
     * on the checked button; any other ID passes null, which drawTideCurve ignores.
     */
    private class DayCheckedListener implements RadioGroup.OnCheckedChangeListener {
        private CwView curve = null;
        private JSONObject data = null;

        public DayCheckedListener(CwView curveView, JSONObject jsonObject) {
            curve = curveView;
            data = jsonObject;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (null == data || data.length() == 0) {
                return;
            }
            JSONArray days = null;
            switch (checkedId) {
                case R.id.tide_day1:
                    days = data.optJSONArray("FIRSTDAY");
                    break;
                case R.id.tide_day2:
                    days = data.optJSONArray("SECONDDAY");
                    break;
                case R.id.tide_day3:
                    days = data.optJSONArray("THIRDDAY");
                    break;
                default:
                    break;
            }
            drawTideCurve(days, curve);
        }

    }

    private final AdapterView.OnItemClickListener stationClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The tag is the station object set in StationAdapter.getView; padding cells carry an
            // empty object and are ignored, so the sheet stays open.
            JSONObject data = (JSONObject) view.getTag();
            if (null == data || data.length() == 0) {
                return;
            }
            actionSheet.cancel();

            // Closing the sheet first and then loading leaves only the waiting dialog until the
            // forecast arrives and goes through showTideInfo.
            loadTideData(data.optString("ID"));
        }
    };

    @Override
    public void dismissDialog() {
        // After the base class's own dismissal, the picker sheet and the waiting dialog are also
        // closed through superDismiss, skipping whichever was never created.
        super.dismissDialog();
        if (null != actionSheet) {
            actionSheet.superDismiss();
        }
        if (null != waitingDialog) {
            waitingDialog.superDismiss();
        }
    }
}

/*
 * Shows a three-day tide forecast for one station as a chart of the day's highs and lows, plus the
 * times and heights of two tide cycles. setupPager reads the default station from the cached root
 * data and calls loadForecast. Its reply fills forecastData, labels the day radios and draws the
 * first day, and DayChangeListener redraws from forecastData when another day is picked. The right
 * title button loads the station groups, builds an action sheet of station grids, and a tapped
 * station retitles the screen and loads its forecast. Both requests share waitingDialog and a
 * CompositeDisposable that onDestroy disposes.
 */
package net.synero.fjoceaninfo.tideforecast;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.util.LunarCalendar;
import net.synero.fjoceaninfo.widget.cwline.CwView;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.dialog.CustomViewDialog;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.gridview.CustomGridView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: TideForecastActivity
 * @Description: 潮位预报
 */
public class TideForecastActivity extends BaseActivity {

    private TextView dateText = null;
    private RadioGroup dayRadioGroup = null;

    private CwView tideChart = null;

    // 整个预报数据
    private JSONObject forecastData = null;

    // 第一个波峰、波谷
    private TextView firstLowTimeText = null;
    private TextView firstLowHeightText = null;
    private TextView firstHighTimeText = null;
    private TextView firstHighHeightText = null;
    // 第二个波峰、波谷
    private TextView secondLowTimeText = null;
    private TextView secondLowHeightText = null;
    private TextView secondHighTimeText = null;
    private TextView secondHighHeightText = null;

    // 站点容器
    private LinearLayout stationContainer = null;
    // 站点分组数据
    private JSONObject groupsData = null;

    private LayoutInflater inflater = null;
    private ActionSheetView stationSheet = null;

    // 站点信息
    private JSONObject currentStation = null;

    private CustomViewDialog customDialog = null;
    private WaittingDialog waitingDialog = null;
    // The station and forecast requests, disposed in onDestroy
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final View.OnClickListener stationSheetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // groupsData stays null until a station reply succeeds, so after a failed or
            // non-success reply the next tap requests again instead of showing a sheet.
            if (groupsData == null) {
                // 分组数据未加载
                loadStations();
            } else {
                if (stationSheet != null) {
                    stationSheet.show();
                }
            }
        }
    };

    private final AdapterView.OnItemClickListener stationItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tag is the station object that StationAdapter.getView stored; padding cells
            // carry an empty object, so the length check makes taps on them do nothing.
            JSONObject item = (JSONObject) view.getTag();

            if (item != null && item.length() != 0) {
                setTitle(item.optString("ALIAS"));

                // 加载预报数据
                loadForecast(item.optString("ID"));
                stationSheet.cancel();
            }
        }
    };

    private final View.OnClickListener helpDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View contentView = inflater.inflate(R.layout.load1, null, false);

            // Each click inflates a new content view and dialog; the field keeps only the latest
            // one so onDestroy can dismiss it.
            customDialog = new CustomViewDialog(TideForecastActivity.this, contentView, "85国家高程");
            customDialog.show();
        }
    };

    // @formatter:off

    /****************************************************************************************************
     ********************************************** Methods **********************************************
     *****************************************************************************************************/

    // @formatter:on

    private JSONObject loadTideConfig() {
        // Falls back to an empty object when the cache has no root, an empty root or no TIDE
        // entry, so callers can use optString without null checks; an empty ID then makes
        // loadForecast return without a request.
        JSONObject rootData = ForecastDataCache.getCachedRoot();

        if (rootData == null || rootData.length() == 0) {
            return new JSONObject();
        }

        JSONObject item = rootData.optJSONObject("TIDE");
        if (item == null) {
            return new JSONObject();
        }

        return item;
    }

    // 更新波峰波谷
    private void updateExtremeTexts(JSONArray showData) {
        if (showData == null) {
            return;
        }

        int length = showData.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = showData.optJSONObject(i);

            // 潮汐类型
            int tideCycle = item.optInt("TIDECYCLE");

            if (tideCycle == 1) {
                String lowTime = DateUtils.convertFormat(item.optString("LOWTIME"), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                // Empty times or heights show a dash placeholder instead of a blank, and heights
                // get a "cm" suffix.
                firstLowTimeText.setText(TextUtils.isEmpty(lowTime) ? "——" : lowTime);

                String lowTide = item.optString("MINTIDE");
                firstLowHeightText.setText(TextUtils.isEmpty(lowTide) ? "——" : lowTide + "cm");

                String highTime = DateUtils.convertFormat(item.optString("HIGHTIME"), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                firstHighTimeText.setText(TextUtils.isEmpty(highTime) ? "——" : highTime);

                String highTide = item.optString("MAXTIDE");
                firstHighHeightText.setText(TextUtils.isEmpty(highTide) ? "——" : highTide + "cm");
            } else {
                String lowTime = DateUtils.convertFormat(item.optString("LOWTIME"), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                secondLowTimeText.setText(TextUtils.isEmpty(lowTime) ? "——" : lowTime);

                String lowTide = item.optString("MINTIDE");
                secondLowHeightText.setText(TextUtils.isEmpty(lowTide) ? "——" : lowTide + "cm");

                String highTime = DateUtils.convertFormat(item.optString("HIGHTIME"), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                secondHighTimeText.setText(TextUtils.isEmpty(highTime) ? "——" : highTime);

                String highTide = item.optString("MAXTIDE");
                secondHighHeightText.setText(TextUtils.isEmpty(highTide) ? "——" : highTide + "cm");
            }
        }
    }

    // 更新潮高图
    private void updateChart(JSONArray showData) {
        if (showData == null) {
            return;
        }

        ArrayList<HashMap<String, String>> lgList = new ArrayList<HashMap<String, String>>();

        int length = showData.length();
        ArrayList<Long> timeList = new ArrayList<Long>();
        // Every non-empty HIGHTIME and LOWTIME becomes one chart point, so a day with two entries
        // that each have both times yields four points.
        for (int i = 0; i < length; i++) {
            JSONObject item = showData.optJSONObject(i);
            String highTime = item.optString("HIGHTIME");
            if (!TextUtils.isEmpty(highTime)) {
                timeList.add(DateUtils.parseDefaultDate(highTime, new Date(0, 0, 1)).getTime());
            }

            String lowTime = item.optString("LOWTIME");
            if (!TextUtils.isEmpty(lowTime)) {
                timeList.add(DateUtils.parseDefaultDate(lowTime, new Date(0, 0, 1)).getTime());
            }
        }

        // Sorting puts highs and lows in time order. For example, lows at 02:00 and 14:00 and
        // highs at 08:00 and 20:00 become 02:00, 08:00, 14:00, 20:00, so the chart alternates low
        // and high.
        Collections.sort(timeList);

        // 整理排序后的时间对应的潮位，用于图表显示
        for (int i = 0, j = timeList.size(); i < j; i++) {
            HashMap<String, String> itemMap = new HashMap<String, String>();

            long timeInMilliseconds = timeList.get(i);
            // Finds the height for each sorted time by scanning the entries again and comparing
            // parsed milliseconds, HIGHTIME before LOWTIME. The first match wins, so two equal
            // times both take that entry's height, and a time that matches no entry adds an empty
            // map.
            for (int s = 0; s < length; s++) {
                JSONObject fromMap = showData.optJSONObject(s);

                if (DateUtils.parseDefaultDate(fromMap.optString("HIGHTIME"), new Date()).getTime() == timeInMilliseconds) {
                    itemMap.put("LG", fromMap.optString("MAXTIDE"));
                    itemMap.put("TIME",
                            DateUtils.convertFormat(fromMap.optString("HIGHTIME"), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                    break;
                }

                if (DateUtils.parseDefaultDate(fromMap.optString("LOWTIME"), new Date()).getTime() == timeInMilliseconds) {
                    itemMap.put("LG", fromMap.optString("MINTIDE"));
                    itemMap.put("TIME",
                            DateUtils.convertFormat(fromMap.optString("LOWTIME"), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                    break;
                }
            }

            lgList.add(itemMap);
        }

        // Hands over the ordered points and redraws, then scales the chart vertically from 0 to
        // full height over 1000 ms so the new curve grows in.
        tideChart.setDataList(lgList);
        tideChart.invalidate();

        // 执行动画
        ObjectAnimator.ofFloat(tideChart, "scaleY", 0f, 1f).setDuration(1000).start();
    }

    // 更新某一天的预报数据
    private void updateDay(JSONArray showData) {
        // The chart is drawn first, then the text rows; both return early on a null array, which
        // is what optJSONArray gives for a missing day key.
        updateChart(showData);

        updateExtremeTexts(showData);
    }

    // 根据数据更新日期选择器
    private void setupDayRadios(JSONObject assembledData) {
        // 日期
        JSONArray dates = assembledData.optJSONArray("SHOWTIME");

        // 三个日期
        RadioButton[] radios = new RadioButton[]{
                (RadioButton) findViewById(R.id.tide_today_rb),
                (RadioButton) findViewById(R.id.tide_tom_rb),
                (RadioButton) findViewById(R.id.tide_afterTom_rb)
        };

        // 固定选中第一天
        radios[0].setChecked(true);

        // SHOWTIME must be present; entries past the three radios are ignored, and radios beyond
        // its length keep their previous text.
        int length = Math.min(dates.length(), radios.length);
        for (int i = 0; i < length; i++) {
            radios[i].setText(dates.optString(i));
        }
    }

    // 显示站点分组选择器
    private void showStationSheet() {
        // Row i shows title groups[i] and a grid built from station array i of GROUPSITEM.
        JSONArray groups = groupsData.optJSONArray("GROUPS");
        JSONArray groupsItem = groupsData.optJSONArray("GROUPSITEM");

        // 填充GridView
        int length = groups.length();
        for (int i = 0; i < length; i++) {
            View groupRow = inflater.inflate(R.layout.station_picker_item, null, false);

            TextView rowTitle = (TextView) groupRow.findViewById(R.id.station_group);
            rowTitle.setText(groups.optString(i));

            CustomGridView rowGrid = (CustomGridView) groupRow.findViewById(R.id.station_grid);
            rowGrid.setAdapter(new StationAdapter(this, groupsItem.optJSONArray(i)));
            rowGrid.setOnItemClickListener(stationItemListener);

            // Rows go into the container created once in initView. This runs only after a
            // successful station reply, and groupsData is then kept, so later taps reuse the sheet
            // instead of adding rows again.
            stationContainer.addView(groupRow);
        }

        stationSheet = new ActionSheetView(this, stationContainer, "潮位站点选择");

        stationSheet.show();
    }

    // 显示当前时间
    private void showCurrentTime() {
        // Formats today as yyyy-MM-dd followed by the LunarCalendar text for the same moment; it
        // is called only from setupPager, so it is not refreshed while the screen stays open.
        dateText.setText("当前时间:" + DateUtils.formatDate(new Date(), "yyyy-MM-dd")
                + " " + new LunarCalendar(Calendar.getInstance()).toString());
    }

    // 加载站点列表
    public void loadStations() {
        waitingDialog.show();

        // The body is parsed on the IO thread and the result handled on the main thread, and the
        // disposable is collected so onDestroy can cancel it.
        disposables.add(ApiClient.getInstance().getService().getTideStations().subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        waitingDialog.cancel();

                        // A reply whose STATU is not "success" only closes the waiting dialog and
                        // leaves groupsData null.
                        if (jsonObject.optString("STATU").equals("success")) {
                            groupsData = jsonObject.optJSONObject("RESULT");

                            showStationSheet();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        waitingDialog.cancel();
                        throwable.printStackTrace();

                        showToast(getString(R.string.request_data_failed));
                    }
                }));
    }

    // 加载潮汐数据
    public void loadForecast(String stationId) {
        // An empty ID, such as one from a missing TIDE config, skips the request, leaving
        // forecastData null and no day listener attached.
        if (TextUtils.isEmpty(stationId)) {
            return;
        }

        waitingDialog.show();

        disposables.add(ApiClient.getInstance().getService().getTideForecast(stationId)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        waitingDialog.cancel();

                        if (jsonObject.optString("STATU").equals("success")) {
                            forecastData = jsonObject.optJSONObject("RESULT");

                            // 配置日期
                            setupDayRadios(forecastData);

                            updateDay(forecastData.optJSONArray("FIRSTDAY"));
                        } else {
                            // On a non-success reply forecastData keeps its previous value, so day
                            // changes still show the former station's data, or nothing on a first
                            // load.
                            showToast(getString(R.string.request_data_failed));
                        }

                        // The listener is attached only after a reply. On the first load the radio
                        // check made in setupDayRadios therefore fires nothing, and the explicit
                        // updateDay draws day one. On later loads, if another day was checked,
                        // that check change also redraws day one from the new data.
                        dayRadioGroup.setOnCheckedChangeListener(new DayChangeListener(tideChart));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        waitingDialog.cancel();
                        throwable.printStackTrace();

                        // Failure replaces forecastData with an empty object, so a later day
                        // change gets null arrays from optJSONArray and updateDay changes nothing
                        // on screen.
                        forecastData = new JSONObject();

                        showToast(getString(R.string.request_data_failed));

                        dayRadioGroup.setOnCheckedChangeListener(new DayChangeListener(tideChart));
                    }
                }));
    }

    // @formatter:off

    /****************************************************************************************************
     ****************************************** InnerClasses *******************************************
     ****************************************************************************************************/

    /**
     * 切换选择了另一天时，切换数据和界面
     */
    private class DayChangeListener implements RadioGroup.OnCheckedChangeListener {
        /**
         * Holds the same chart view as the activity field, but reads forecastData from the
         * activity at each change, so a newer reply takes effect without a new listener.
         */
        private CwView tideChart = null;

        public DayChangeListener(CwView tideChart) {
            this.tideChart = tideChart;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A non-success first reply attaches this listener while forecastData is still null,
            // so the chart is only redrawn with its current points.
            if (forecastData == null) {
                tideChart.invalidate();
                return;
            }

            // 当天展示的数据
            JSONArray showData = null;

            // Maps each radio ID to its day key; any other ID gives an empty array, which clears
            // the chart points but leaves the text rows unchanged.
            switch (checkedId) {
                case R.id.tide_today_rb:
                    showData = forecastData.optJSONArray("FIRSTDAY");
                    break;
                case R.id.tide_tom_rb:
                    showData = forecastData.optJSONArray("SECONDDAY");
                    break;
                case R.id.tide_afterTom_rb:
                    showData = forecastData.optJSONArray("THIRDDAY");
                    break;
                default:
                    showData = new JSONArray();
                    break;
            }

            updateDay(showData);
        }

    }

    // @formatter:off

    /****************************************************************************************************
     ****************************************** Override methods *****************************************
     *****************************************************************************************************/

    // @formatter:on

    @Override
    public void initView() {
        setContentView(R.layout.activity_tide_forecast);

        inflater = LayoutInflater.from(this);

        // 日期
        dateText = (TextView) findViewById(R.id.tide_date_tv);
        dayRadioGroup = (RadioGroup) findViewById(R.id.tide_rg);
        // 潮高图
        tideChart = (CwView) findViewById(R.id.tide_view);
        // 第一个波峰、波谷
        firstLowTimeText = (TextView) findViewById(R.id.tide_low1_time);
        firstLowHeightText = (TextView) findViewById(R.id.tide_low1_height);
        firstHighTimeText = (TextView) findViewById(R.id.tide_high1_time);
        firstHighHeightText = (TextView) findViewById(R.id.tide_high1_height);
        // 第二个波峰、波谷
        secondLowTimeText = (TextView) findViewById(R.id.tide_low2_time);
        secondLowHeightText = (TextView) findViewById(R.id.tide_low2_height);
        secondHighTimeText = (TextView) findViewById(R.id.tide_high2_time);
        secondHighHeightText = (TextView) findViewById(R.id.tide_high2_height);
        // 站点列表
        stationContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.station_picker, null, false);

        // 高程帮助
        TextView highHelpText = (TextView) findViewById(R.id.link_85_tv);
        highHelpText.setOnClickListener(helpDialogListener);
        // setFlags replaces the paint's flags with the underline flag alone, marking the text as a
        // link to the elevation help dialog.
        highHelpText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 初始化提示对话框
        waitingDialog = new WaittingDialog(this);
    }

    @Override
    public void setupPager() {
        // The cached station decides the first title and the first forecast request; both read as
        // empty strings when the cache has no TIDE entry.
        currentStation = loadTideConfig();

        // 当前站点
        setTitle(currentStation.optString("NAME"));

        showBackButton();

        // The right button opens the station picker through stationSheetListener, loading groups
        // on the first tap.
        showRightButton(stationSheetListener);

        // 显示当前日期
        showCurrentTime();

        // 加载当前站点预报
        loadForecast(currentStation.optString("ID"));
    }

    @Override
    protected void onDestroy() {
        // Disposing cancels both kinds of request so their callbacks, which touch dialogs and
        // views, do not run after destruction; a disposed CompositeDisposable also disposes
        // anything added to it later.
        disposables.dispose();

        if (stationSheet != null) {
            stationSheet.superDismiss();
        }

        if (customDialog != null) {
            customDialog.superDismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

}

/*
 * Displays a city sea-area forecast screen: tide curves for up to three days, wave heights and
 * temperatures for up to six periods, and a publish time, and lets the user pick another tide
 * station. The presenter loads a forecast and calls showForecast, which fans the RESULT object out
 * to showPublishTime, showTide, showWave and showTemp, each hiding its section when its data is
 * absent. The right title button asks the presenter for stations once, builds an action sheet from
 * them and reuses it afterwards. Picking a station triggers another forecast load.
 */
package net.synero.fjoceaninfo.cityforecast;

import android.animation.ObjectAnimator;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.widget.cwline.CwView;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.dialog.CustomViewDialog;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.gridview.CustomGridView;
import net.synero.fjoceaninfo.widget.hlline.HlLine;
import net.synero.fjoceaninfo.widget.hwline.HwLine;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityForecastActivity
        extends BaseActivity<CityForecastPresenter>
        implements CityForecastView {

    /**
     * Shared inflater for station group rows, set in initViews.
     */
    private LayoutInflater inflater = null;
    /**
     * Holds every station group row; it is created once in initViews, filled by showStationPicker,
     * then handed to the sheet as its content.
     */
    private LinearLayout stationContainer = null;
    /**
     * Null until the first non-empty station load; actionClickListener uses null to decide whether
     * to fetch stations or just reopen the sheet.
     */
    private ActionSheetView stationSheet = null;
    /**
     * Created lazily on the first showLoading and reused for every later load.
     */
    private WaittingDialog waitingDialog = null;
    /**
     * 潮汐控件
     */
    private RadioGroup tideGroup = null;
    /**
     * 波浪控件
     */
    private TextView[] timeTexts = null;
    /**
     * The four wave arrays are indexed in parallel by period, with six slots each, and are filled
     * by showWave.
     */
    private ImageView[] weatherIcons = null;
    private TextView[] maxTexts = null;
    private TextView[] minTexts = null;
    /**
     * 温度控件
     */
    private TextView[] tempTimeTexts = null;
    /**
     * Temperature slot arrays with six entries each; tempCharts.length bounds both loops in
     * showTemp.
     */
    private ImageView[] tempIcons = null;
    private HwLine[] tempCharts = null;

    /**
     * Replaced on each showTide, so the radio group always switches over the latest tide data.
     */
    private TideSwitchListener tideSwitchListener = null;

    private LinearLayout waveLayout = null;
    private LinearLayout tideLayout = null;
    private LinearLayout tempLayout = null;
    private TextView publishTimeView = null;

    /**
     * Redraws the tide chart for the checked day: today, tomorrow and the day after map to DATA
     * indexes 0, 1 and 2. An index past the array end leaves o null, and drawTide then returns
     * without touching the chart, so the previous curve stays. With no tide array the view is only
     * invalidated, and the fade-in runs in every case.
     */
    private class TideSwitchListener implements RadioGroup.OnCheckedChangeListener {

        private CwView tideView = null;
        private JSONArray tideArray = null;

        public TideSwitchListener(CwView tideView, JSONArray tideArray) {
            this.tideView = tideView;
            this.tideArray = tideArray;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (this.tideArray == null) {
                this.tideView.invalidate();
            } else {
                JSONObject o = null;
                switch (checkedId) {
                    case R.id.tide_tom_rb:
                        if (this.tideArray.length() > 1) {
                            o = this.tideArray.optJSONObject(1);
                        }
                        break;
                    case R.id.tide_afterTom_rb:
                        if (this.tideArray.length() > 2) {
                            o = this.tideArray.optJSONObject(2);
                        }
                        break;
                    case R.id.tide_today_rb:
                        if (this.tideArray.length() > 0) {
                            o = this.tideArray.optJSONObject(0);
                        }
                        break;
                }
                drawTide(this.tideView, o);
            }

            // 增加图标展现效果
            Animation anim = AnimationUtils.loadAnimation(tideView.getContext(),
                    R.anim.fade_in);
            tideView.startAnimation(anim);

        }

    }

    /**
     * Shows the tide section only when DATA holds at least one day. SHOWTIME labels fill the three
     * radio buttons in order, and any labels beyond three are ignored. Day 0 is drawn directly at
     * the end, so the chart matches the checked Today button whether or not a listener fires.
     */
    private void showTide(JSONObject tides) {
        if (tides == null
                || tides.optJSONArray("DATA") == null
                || tides.optJSONArray("DATA").length() == 0) {
            this.tideLayout.setVisibility(View.GONE);
        } else {
            this.tideLayout.setVisibility(View.VISIBLE);

            RadioButton todayRb = (RadioButton) findViewById(R.id.tide_today_rb);
            RadioButton tomRb = (RadioButton) findViewById(R.id.tide_tom_rb);
            RadioButton afterTomorRb = (RadioButton) findViewById(R.id.tide_afterTom_rb);
            // Checked before the new listener is attached below, so this call never fires that new
            // listener.
            todayRb.setChecked(true);

            RadioButton[] tideRadios = new RadioButton[]{
                    todayRb,
                    tomRb,
                    afterTomorRb,
            };

            JSONArray showTimes = tides.optJSONArray("SHOWTIME");
            int dateSize = showTimes.length();
            for (int i = 0; i < dateSize; i++) {
                if (i >= tideRadios.length) {
                    break;
                }
                tideRadios[i].setText(showTimes.optString(i));
            }

            CwView tideView = (CwView) findViewById(R.id.tide_view);
            this.tideSwitchListener = new TideSwitchListener(tideView, tides.optJSONArray("DATA"));
            this.tideGroup.setOnCheckedChangeListener(this.tideSwitchListener);
            drawTide(tideView, tides.optJSONArray("DATA").optJSONObject(0));
        }
    }

    /**
     * Builds up to four points, two highs and two lows, from one day's object, skipping any point
     * whose time is empty; each point is a map with TIME and LG keys for the CwView. A null day
     * does nothing. Points are sorted by clock time so the curve runs left to right, e.g. highs
     * 03:10 and 15:40 with lows 09:20 and 21:50 become 03:10, 09:20, 15:40, 21:50. The chart then
     * grows in from zero height over one second.
     */
    private void drawTide(final CwView tideView, JSONObject tideDatas) {
        if (tideDatas == null) {
            return;
        }
        ArrayList<HashMap<String, String>> tideList = new ArrayList<>();
        String highTime1 = tideDatas.optString("HIGHTTIME1");
        if (!TextUtils.isEmpty(highTime1)) {
            HashMap<String, String> o = new HashMap<>();
            o.put("TIME", highTime1);
            o.put("LG", tideDatas.optString("MAXTIDE1"));
            tideList.add(o);
        }
        String highTime2 = tideDatas.optString("HIGHTTIME2");
        if (!TextUtils.isEmpty(highTime2)) {
            HashMap<String, String> o = new HashMap<>();
            o.put("TIME", highTime2);
            o.put("LG", tideDatas.optString("MAXTIDE2"));
            tideList.add(o);
        }

        String lowTime1 = tideDatas.optString("LOWTIME1");
        if (!TextUtils.isEmpty(lowTime1)) {
            HashMap<String, String> o = new HashMap<>();
            o.put("TIME", lowTime1);
            o.put("LG", tideDatas.optString("MINTIDE1"));
            tideList.add(o);
        }

        String lowTime2 = tideDatas.optString("LOWTIME2");
        if (!TextUtils.isEmpty(lowTime2)) {
            HashMap<String, String> o = new HashMap<>();
            o.put("TIME", lowTime2);
            o.put("LG", tideDatas.optString("MINTIDE2"));
            tideList.add(o);
        }

        // 按time排序
        Collections.sort(tideList, timeComparator);

        tideView.setDataList(tideList);
        tideView.invalidate();
        ObjectAnimator.ofFloat(tideView, "scaleY", 0.0f, 1.0f)
                .setDuration(1000)
                .start();
    }

    /**
     * Orders tide points by their TIME parsed with the HH:mm pattern, so they compare as clock
     * times rather than as text. It is a raw Comparator with casts, so every element must be a
     * HashMap carrying a TIME string.
     */
    private final Comparator timeComparator = new Comparator() {
        @Override
        public int compare(Object lhs, Object rhs) {
            String timeStr1 = ((HashMap<String, String>) lhs).get("TIME");
            String timeStr2 = ((HashMap<String, String>) rhs).get("TIME");
            Date date1 = DateUtils.parseDate(timeStr1, "HH:mm", new Date(0, 0, 1));
            Date date2 = DateUtils.parseDate(timeStr2, "HH:mm", new Date(0, 0, 1));
            if (date1.getTime() > date2.getTime()) {
                return 1;
            } else {
                return -1;
            }
        }
    };

    /**
     * Shows up to six wave periods to match the six slots from initViews, and later entries are
     * dropped. Each entry needs numeric MAX and MIN strings, since parseDouble throws on an empty
     * or non-numeric value. A TM containing 日 or 夜 selects the day or night icon; any other text
     * leaves the icon as it was. The max and min series feed one HlLine chart.
     */
    private void showWave(JSONArray waves) {
        if (waves == null || waves.length() == 0) {
            this.waveLayout.setVisibility(View.GONE);
        } else {
            this.waveLayout.setVisibility(View.VISIBLE);
            ArrayList<Double> maxs = new ArrayList<>();
            ArrayList<Double> mins = new ArrayList<>();
            JSONObject o = null;
            String time = "";
            int size = waves.length();
            for (int i = 0; i < size; i++) {
                if (i >= 6) {
                    break;
                }
                o = waves.optJSONObject(i);
                maxs.add(Double.parseDouble(o.optString("MAX")));
                mins.add(Double.parseDouble(o.optString("MIN")));
                // An empty TM is shown as a dash.
                time = TextUtils.isEmpty(o.optString("TM"))
                        ? "-"
                        : o.optString("TM");
                timeTexts[i].setText(time);

                if (time.contains("日")) {
                    weatherIcons[i].setImageResource(R.mipmap.icon_weather_day);
                } else if (time.contains("夜")) {
                    weatherIcons[i].setImageResource(R.mipmap.icon_weather_night);
                }
                maxTexts[i].setText(o.optString("MAX_TXT"));
                minTexts[i].setText(o.optString("MIN_TXT"));
            }
            HlLine waveChart = (HlLine) findViewById(R.id.wave_chart);
            waveChart.setData(maxs, mins);
            waveChart.invalidate();
            ObjectAnimator.ofFloat(waveChart, "scaleY", 0.0f, 1.0f)
                    .setDuration(1000)
                    .start();
        }
    }

    /**
     * Fills one HwLine per period, up to six. The first pass sets labels and icons and finds the
     * highest MAX and lowest MIN across the shown periods. The second pass gives every chart that
     * same range so the bars are comparable, e.g. MAX 20, 25, 22 and MIN 12, 15, 10 give each
     * chart the range 10 to 25.
     */
    private void showTemp(JSONArray temps) {
        if (temps == null || temps.length() == 0) {
            this.tempLayout.setVisibility(View.GONE);
        } else {
            this.tempLayout.setVisibility(View.VISIBLE);
            // Starts at -MAX_VALUE rather than Double.MIN_VALUE, because MIN_VALUE is the smallest
            // positive double and would beat any negative temperature.
            double maxOfMax = -Double.MAX_VALUE;
            double minOfMin = Double.MAX_VALUE;
            double max = 0;
            double min = 0;
            JSONObject o = null;
            String time = "";
            int size = temps.length();
            for (int i = 0; i < size && i < tempCharts.length; i++) {
                o = temps.optJSONObject(i);
                time = o.optString("TM");
                tempTimeTexts[i].setText(time);
                if (time.contains("日")) {
                    tempIcons[i].setImageResource(R.mipmap.icon_weather_day);
                } else if (time.contains("夜")) {
                    tempIcons[i].setImageResource(R.mipmap.icon_weather_night);
                }

                max = Double.parseDouble(o.optString("MAX"));
                min = Double.parseDouble(o.optString("MIN"));
                if (maxOfMax < max) {
                    maxOfMax = max;
                }
                if (minOfMin > min) {
                    minOfMin = min;
                }
            }
            for (int i = 0; i < size && i < tempCharts.length; i++) {
                o = temps.optJSONObject(i);
                tempCharts[i].setMaxHw(maxOfMax);
                tempCharts[i].setMinHw(minOfMin);
                tempCharts[i].setData(Double.parseDouble(o.optString("MAX")),
                        Double.parseDouble(o.optString("MIN")));
                tempCharts[i].invalidate();
                ObjectAnimator.ofFloat(tempCharts[i], "scaleY", 0.0f, 1.0f)
                        .setDuration(1000)
                        .start();
            }

        }
    }

    /**
     * Cells are tagged with their station JSON in StationAdapter.getView. Padding cells are empty
     * objects with no CITY, so tapping them is ignored. A real pick loads that station's forecast
     * by PID, titled with its QYMC, and closes the sheet.
     */
    private final AdapterView.OnItemClickListener stationClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            JSONObject o = (JSONObject) view.getTag();
            if (o != null && !TextUtils.isEmpty(o.optString("CITY"))) {
                presenter.loadForecast("" + o.optInt("PID"), o.optString("QYMC"));
                stationSheet.cancel();
            }
        }
    };

    /**
     * Inflates one row per station group, each with the group label and a grid of that group's
     * ITEM stations, appends the rows to the shared container and shows the sheet. A null or empty
     * list returns before the sheet is created, so the next button tap fetches stations again.
     */
    private void showStationPicker(JSONArray stations) {
        if (stations == null || stations.length() == 0) {
            return;
        }
        JSONObject o = null;
        View stationView = null;
        TextView targetView = null;
        GridView stationGrid = null;
        int size = stations.length();
        for (int i = 0; i < size; i++) {
            o = stations.optJSONObject(i);
            stationView = inflater.inflate(R.layout.station_picker_item, null, false);
            targetView = (TextView) stationView.findViewById(R.id.station_group);
            targetView.setText(o.optString("GROUP"));
            stationGrid = (CustomGridView) stationView.findViewById(R.id.station_grid);
            stationGrid.setAdapter(new StationAdapter(CityForecastActivity.this,
                    o.optJSONArray("ITEM")));
            stationGrid.setOnItemClickListener(stationClickListener);
            this.stationContainer.addView(stationView);
        }
        this.stationSheet = new ActionSheetView(this,
                this.stationContainer, "潮位站点选择");
        this.stationSheet.show();
    }

    /**
     * The first tap fetches stations, whose result arrives in showStations. Once a sheet exists,
     * later taps reopen it without a new request.
     */
    private final View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (stationSheet == null) {
                presenter.loadStations();
            } else {
                stationSheet.show();
            }
        }
    };

    /**
     * Builds a new dialog from the load1 layout on every tap.
     */
    private final View.OnClickListener highSeaClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            View view = LayoutInflater.from(v.getContext()).inflate(R.layout.load1, null, false);
            CustomViewDialog dialog = new CustomViewDialog(v.getContext(), view, "85国家高程");
            dialog.show();
        }
    };

    /**
     * An empty time shows a dash; otherwise 发布 is appended, so 08:00 becomes 08:00发布.
     */
    private void showPublishTime(String time) {
        this.publishTimeView.setText(TextUtils.isEmpty(time) ? "-" : time + "发布");
    }

    /**
     * Must run after setContentView, because every findViewById here reads the forecast_city
     * layout. Each slot array is ordered from slot 1 to slot 6, so index i matches period i in
     * showWave and showTemp.
     */
    private void initViews() {
        this.inflater = LayoutInflater.from(this);
        // Inflated without a parent; ActionSheetView receives it later as its content.
        this.stationContainer = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.station_picker, null, false);
        this.tideGroup = (RadioGroup) findViewById(R.id.tide_rg);

        TextView highSeaLink = (TextView) findViewById(R.id.link_85_tv);
        highSeaLink.setOnClickListener(this.highSeaClickListener);
        // setFlags replaces all paint flags with the underline flag alone.
        highSeaLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        this.timeTexts = new TextView[]{
                (TextView) findViewById(R.id.time1_tv),
                (TextView) findViewById(R.id.time2_tv),
                (TextView) findViewById(R.id.time3_tv),
                (TextView) findViewById(R.id.time4_tv),
                (TextView) findViewById(R.id.time5_tv),
                (TextView) findViewById(R.id.time6_tv),
        };

        this.weatherIcons = new ImageView[]{
                (ImageView) findViewById(R.id.wave_weather1_iv),
                (ImageView) findViewById(R.id.wave_weather2_iv),
                (ImageView) findViewById(R.id.wave_weather3_iv),
                (ImageView) findViewById(R.id.wave_weather4_iv),
                (ImageView) findViewById(R.id.wave_weather5_iv),
                (ImageView) findViewById(R.id.wave_weather6_iv),
        };

        this.maxTexts = new TextView[]{
                (TextView) findViewById(R.id.wave_max1_tv),
                (TextView) findViewById(R.id.wave_max2_tv),
                (TextView) findViewById(R.id.wave_max3_tv),
                (TextView) findViewById(R.id.wave_max4_tv),
                (TextView) findViewById(R.id.wave_max5_tv),
                (TextView) findViewById(R.id.wave_max6_tv),
        };

        this.minTexts = new TextView[]{
                (TextView) findViewById(R.id.wave_min1_tv),
                (TextView) findViewById(R.id.wave_min2_tv),
                (TextView) findViewById(R.id.wave_min3_tv),
                (TextView) findViewById(R.id.wave_min4_tv),
                (TextView) findViewById(R.id.wave_min5_tv),
                (TextView) findViewById(R.id.wave_min6_tv),
        };

        this.tempTimeTexts = new TextView[]{
                (TextView) findViewById(R.id.temp_time1_tv),
                (TextView) findViewById(R.id.temp_time2_tv),
                (TextView) findViewById(R.id.temp_time3_tv),
                (TextView) findViewById(R.id.temp_time4_tv),
                (TextView) findViewById(R.id.temp_time5_tv),
                (TextView) findViewById(R.id.temp_time6_tv),
        };
        this.tempIcons = new ImageView[]{
                (ImageView) findViewById(R.id.temp1_iv),
                (ImageView) findViewById(R.id.temp2_iv),
                (ImageView) findViewById(R.id.temp3_iv),
                (ImageView) findViewById(R.id.temp4_iv),
                (ImageView) findViewById(R.id.temp5_iv),
                (ImageView) findViewById(R.id.temp6_iv),
        };
        this.tempCharts = new HwLine[]{
                (HwLine) findViewById(R.id.temp_chart1),
                (HwLine) findViewById(R.id.temp_chart2),
                (HwLine) findViewById(R.id.temp_chart3),
                (HwLine) findViewById(R.id.temp_chart4),
                (HwLine) findViewById(R.id.temp_chart5),
                (HwLine) findViewById(R.id.temp_chart6),
        };

        this.waveLayout = (LinearLayout) findViewById(R.id.wave_layout);
        this.tideLayout = (LinearLayout) findViewById(R.id.tide_layout);
        this.tempLayout = (LinearLayout) findViewById(R.id.temp_layout);
        this.publishTimeView = (TextView) findViewById(R.id.publish_time_tv);
    }

    @Override
    public void onBeforeInit(Bundle savedInstanceState) {

    }

    /**
     * Sets the layout, then creates and attaches the presenter, then calls initViews, so both the
     * views and the presenter are ready when setupPager starts a load.
     */
    @Override
    public void initView() {
        setContentView(R.layout.forecast_city);
        this.presenter = new CityForecastPresenter();
        this.presenter.attachView(this);
        showRightButton(actionClickListener);
        this.initViews();
    }

    /**
     * Loads the forecast for the sea area cached in ForecastDataCache. With no cache, the empty
     * fallback yields PID 0 and an empty title.
     */
    @Override
    public void setupPager() {
        JSONObject seaAreaInfo = this.presenter.getSeaAreaInfo();
        setTitle(getString(R.string.forecast_area));
        this.presenter.loadForecast("" + seaAreaInfo.optInt("PID"),
                seaAreaInfo.optString("QYMC"));
    }

    /**
     * Each section handles its own missing data, and the publish time shows a dash when SSYBT is
     * absent.
     */
    @Override
    public void showForecast(JSONObject forecasts) {
        this.showPublishTime(forecasts.optString("SSYBT"));
        this.showTide(forecasts.optJSONObject("TIDE"));
        this.showWave(forecasts.optJSONArray("WAVE"));
        this.showTemp(forecasts.optJSONArray("TEMP"));
    }

    /**
     * Closes the station sheet and the waiting dialog, if either was created, before the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (this.stationSheet != null) {
            this.stationSheet.superDismiss();
        }
        if (this.waitingDialog != null) {
            this.waitingDialog.superDismiss();
        }
        super.onDestroy();
    }

    @Override
    public void showStations(JSONArray stations) {
        showStationPicker(stations);
    }

    /**
     * Reuses one waiting dialog for all loads.
     */
    @Override
    public void showLoading() {
        if (this.waitingDialog == null) {
            this.waitingDialog = new WaittingDialog(this);
        }
        this.waitingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (this.waitingDialog != null) {
            this.waitingDialog.cancel();
        }
    }
}

/*
 * Shows time-series charts for one station. A first request fetches the station's chart items into
 * a spinner. Each item chosen in the spinner triggers a second request, and its result is drawn as
 * one or more line series. Both requests send the TYPE and STCD of the object passed to
 * setStation, so that call must come before the view is created. The x axis is a fixed run of
 * one-minute labels from createTimeLabels, and each reading sits at its minute offset from the
 * first label.
 */
package net.synero.fjoceaninfo.realseastate;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.util.StringUtils;
import net.synero.fjoceaninfo.util.TextViewUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealSeaStateChartFragment extends BaseFragment2 {

    /**
     * Inflated root; after the item list loads, it is also used to hide the top bar when there are
     * no items.
     */
    private View rootView;

    private LineChart lineChart;

    private Spinner stationSpinner;

    /**
     * Rebuilt on each successful item-list load and bound to the spinner by setupSpinner.
     */
    private StationSpinnerAdapter spinnerAdapter;

    /**
     * Station object from setStation. Both requests read TYPE and STCD from it.
     */
    private JSONObject stationInfo;
    /**
     * Chart items from the first request, each with NAME, VALUE and UNIT strings. It is null until
     * that request succeeds, which is what loadStationListIfNeeded checks.
     */
    private JSONArray stationList;

    /**
     * RESULT object of the last successful chart request, mapping each VALUE key to an array of
     * rows with TM and VALUE.
     */
    private JSONObject resultData;

    private ProgressBar progressBar;

    // The item-list and chart requests of the current view, ended with the view.
    private final CompositeDisposable requests = new CompositeDisposable();

    /**
     * Reads stationList directly each time the spinner asks for rows, so a null list shows no
     * rows.
     */
    public class StationSpinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (stationList == null) {
                return 0;
            }
            return stationList.length();
        }

        @Override
        public Object getItem(int position) {
            // A non-object entry gives null, which the selection listener skips and its row shows
            // with no name.
            return stationList.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view keeps its layout and only gets its text reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_station_spinner, null);
            }
            JSONObject data = (JSONObject) getItem(position);
            TextView textName = (TextView) convertView.findViewById(R.id.text_value);
            TextViewUtils.setTextOrEmpty(textName, data == null ? "" : data.optString("NAME"));
            return convertView;
        }
    }

    /**
     * Rebuilds the chart from resultData for one spinner item. NAME and VALUE are slash-separated
     * lists read pairwise: with NAME "A/B" and VALUE "x/y", series A comes from resultData's "x"
     * array and series B from "y".
     */
    private void updateChart(final JSONObject selected) {
        String name = selected.optString("NAME");
        String value = selected.optString("VALUE");
        String[] names = name.split("/");
        String[] values = value.split("/");
        final String unit = selected.optString("UNIT");
        int[] colors = new int[3];
        colors[0] = BaseApplication.instance.getResources().getColor(R.color.chart_blue);
        colors[1] = BaseApplication.instance.getResources().getColor(R.color.chart_green);
        colors[2] = BaseApplication.instance.getResources().getColor(R.color.chart_orange);

        lineChart.clear();

        // The chart was already cleared above, so "A/B" paired with just "x" leaves it empty.
        if (values.length != names.length) {
            return;
        }

        // Before any successful chart load, this empty object makes every lookup below miss, so no
        // series is drawn.
        if (resultData == null) {
            resultData = new JSONObject();
        }

        ArrayList<ILineDataSet> dataSets  = new ArrayList<>();
        //创建时间线
        List<String> xValueTimes = createTimeLabels();
        for(int i = 0; i < names.length; i++) {
            // A VALUE key with no array in the result is skipped rather than drawn as an empty
            // series.
            JSONArray rows = resultData.optJSONArray(values[i]);
            if (rows == null) {
                continue;
            }

            int count = rows.length();
            ArrayList<Entry> entries = new ArrayList<>();
            //获取时间轴
            long startTime = Long.parseLong(xValueTimes.get(0));
            for (int j = 0; j < count; j++) {
                JSONObject row = rows.optJSONObject(j);
                if(null == row) {
                    continue;
                }
                // new Date(0, 0, 1) is 1 January 1900, far before the first label, so a row given
                // that time fails the start-time check below.
                long time = DateUtils.parseDate(row.optString("TM"), "yyyy-MM-dd HH:mm:00", new Date(0, 0, 1)).getTime();
                // Rows with a blank VALUE are skipped rather than plotted.
                if (StringUtils.isBlank(row.optString("VALUE"))) {
                    continue;
                }
                // Only readings strictly after the first label are kept. The x index is whole
                // minutes since that label, so a reading at 01:30 on the first day gets index 90,
                // the 91st label.
                if(time > startTime) {
                    double y = row.optDouble("VALUE");
                    int xIndex = minutesBetween(startTime, time);
                    entries.add(new Entry((float)y, xIndex));
                }
            }
            // Set on each pass that finds an array, always with the same UNIT.
            lineChart.setDescription(unit);
            LineDataSet entrySet = new LineDataSet(entries, names[i]);
            // A fourth series and later ones take the colours again from the first.
            entrySet.setColor(colors[i % colors.length]);
            entrySet.setCircleColor(colors[i % colors.length]);
            entrySet.setLineWidth(1.5f);
            entrySet.setCircleRadius(0);
            entrySet.setDrawCircleHole(false);
            entrySet.setDrawValues(false);
            entrySet.setDrawFilled(false);
            // A series with no kept readings is left out of both the chart and its legend.
            if(entries.size() > 0) {
                dataSets.add(entrySet);
            }
            // setData runs after each series with all series kept so far, so the last call holds
            // them all. If none has readings, the chart stays cleared.
            if(dataSets.size() != 0) {
                LineData data = new LineData(xValueTimes, dataSets);
                lineChart.setData(data);
            }
        }
    }

    /**
     * 获取两个时间之间间隔分钟数目
     */
    private int minutesBetween(long startTime, long endTime){
        // Gives whole minutes of the gap, dropping any part minute: 5,430,000 ms gives 90.
        // updateChart calls this only with endTime after startTime.
        long time = endTime - startTime;
        int index = (int)time / 60000;
        if(index < 0) {
            Log.e("TAG", "======" + index);
        }
        return index;
    }

    private void initChart() {
        // Stays empty until updateChart writes the selected item's unit here.
        lineChart.setDescription("");
        // 设置描述位置
        lineChart.setDescriptionPosition(getResources().getDimensionPixelSize(R.dimen.x850), getResources().getDimensionPixelSize(R.dimen.y580));

        // 设置描述文本样式
        lineChart.setDescriptionTextSize(13f);

        lineChart.setNoDataTextDescription("无数据");
        lineChart.setNoDataText("");

        lineChart.setDrawGridBackground(false);
        // 禁用触摸
        lineChart.setTouchEnabled(false);
        // 启用双指缩放
        lineChart.setPinchZoom(true);
        lineChart.setDragEnabled(false); // 设置是否可以拖拽
        lineChart.setScaleEnabled(false); // 设置是否可以缩放

        // Turns the chart's horizontal scale into a label step, keeping about the same count of
        // labels visible. At scale 1 it skips 719 (a label every 12 hours); at scale 2 it skips
        // 359 (every 6 hours). Returning false passes the event on to the chart.
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 按缩放比例调整标签间隔
                float scaleX = lineChart.getScaleX();
                lineChart.getXAxis().setLabelsToSkip((int)(720 / scaleX - 1));
                return false;
            }
        });

        // 获取X坐标轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 在图表的下方
        xAxis.setAxisLineWidth(2);
        xAxis.setAxisLineColor(BaseApplication.instance.getResources().getColor(R.color.chart_grid));
        xAxis.setGridColor(BaseApplication.instance.getResources().getColor(R.color.chart_grid));
        xAxis.setDrawGridLines(true);                            // 绘制网格线
        // With one label per minute, skipping 719 shows one label every 720 minutes. Starting from
        // midnight, these fall at 00 and 12 o'clock.
        xAxis.setLabelsToSkip(719);                           // 设置标签间隔
        xAxis.enableGridDashedLine(10f, 10f, 0f);

        // Labels hold epoch milliseconds as strings; this turns each back into day-and-hour text.
        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                long time = Long.parseLong(original);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                return DateUtils.formatDate(calendar.getTime(), "dd日HH时");
            }
        });

        // 获取右侧Y轴
        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false);                   // 禁止绘制Y轴

        // 获取左侧Y轴
        lineChart.getAxisLeft().setAxisLineWidth(2); // 设置坐标轴线宽度
        lineChart.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.chart_grid));
        lineChart.getAxisLeft().setGridColor(getResources().getColor(R.color.chart_grid));
        lineChart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f); // Y轴方向虚线

        // 设置图标Legend图示
        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.SQUARE);               // 图示类型
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT); // 图示位置

    }

    /**
     * Starts a chart load for each item selected. A null item, which comes from a non-object
     * entry, starts nothing.
     */
    private void setupSpinner(final StationSpinnerAdapter adapter) {
        stationSpinner.setAdapter(adapter);
        stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final JSONObject selected = (JSONObject) adapter.getItem(position);
                if (selected != null) {
                    loadChartData(selected);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the rows for one item, sending its whole VALUE string, slashes included. The body is
     * parsed on the IO thread and handled on the main thread. A reply whose STATU is not "success"
     * only hides the progress bar. Earlier selections' requests are not cancelled, so each reply
     * redraws with its own item and the last to arrive stays shown.
     */
    private void loadChartData(final JSONObject selected) {
        String type = stationInfo.optString("TYPE");
        String stcd = stationInfo.optString("STCD");

        String param = selected.optString("VALUE");

        progressBar.setVisibility(View.VISIBLE);

        requests.add(ApiClient.getInstance().getService().getRealSeaStateChartData(type, stcd, param)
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
            public void accept(JSONObject json) throws Exception {
                progressBar.setVisibility(View.GONE);
                if (json.optString("STATU").equals("success")) {
                    resultData = json.optJSONObject("RESULT");
                    updateChart(selected);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                progressBar.setVisibility(View.GONE);
                throwable.printStackTrace();
                showToast(BaseApplication.instance.getString(R.string.net_error));
                // Sets the no-data text and redraws without clearing, so a chart drawn earlier
                // stays visible.
                lineChart.setNoDataTextDescription("无数据");
                lineChart.invalidate();
            }
        }));

    }

    /**
     * Fetches the station's chart items. On success, a fresh adapter is bound and selecting the
     * first item leads the spinner listener to load its chart; an empty or missing RESULT hides
     * the top bar instead. A failure, a non-success reply or a missing RESULT leaves stationList
     * null, so the next loadStationListIfNeeded call asks again.
     */
    private void loadStationList() {
        String type = stationInfo.optString("TYPE");
        String stcd = stationInfo.optString("STCD");
        requests.add(ApiClient.getInstance().getService().getRealSeaStateChartItems(type, stcd)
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
            public void accept(JSONObject json) throws Exception {
                if (json.optString("STATU").equals("success")) {
                    stationList = json.optJSONArray("RESULT");
                    spinnerAdapter = new StationSpinnerAdapter();
                    setupSpinner(spinnerAdapter);
                    if(null != stationList && stationList.length() > 0) {
                        stationSpinner.setSelection(0);
                    } else {
                        rootView.findViewById(R.id.linear_top).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                showToast(BaseApplication.instance.getString(R.string.net_error));
            }
        }));
    }

    /**
     * 生成从前天零点到三天后每分钟一个的时间标签（毫秒）
     */
    public List<String> createTimeLabels() {
        // Labels run from midnight two days ago to midnight tomorrow, both ends included: 3 × 1440
        // + 1 = 4321 labels. Each is an epoch-millisecond string that the axis formatter and
        // updateChart parse back.
        Calendar curDate = Calendar.getInstance();
        //origin data
        curDate.add(Calendar.DATE, -2);
        curDate.set(Calendar.HOUR_OF_DAY, 0);
        curDate.set(Calendar.MINUTE, 0);
        curDate.set(Calendar.SECOND, 0);
        curDate.set(Calendar.MILLISECOND, 0);
        long startTime = curDate.getTime().getTime();

        //end data
        curDate.add(Calendar.DATE, 3);
        long endTime = curDate.getTime().getTime();
        List<String> xValues = new ArrayList<>();
        for (;startTime <= endTime; startTime = startTime + 60 * 1000) {
            xValues.add("" + startTime);
        }
        return xValues;
    }

    /**
     * Called from onCreateView and when the chart tab is chosen. It loads only while no item list
     * is stored.
     */
    public void loadStationListIfNeeded() {
        if (stationList == null) {
            loadStationList();
        }
    }

    /**
     * Must come before the view is created, since both requests read TYPE and STCD from this
     * object.
     */
    public void setStation(JSONObject station) {
        this.stationInfo = station;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_real_sea_state_chart, null);
        lineChart = (LineChart) rootView.findViewById(R.id.chart);
        stationSpinner = (Spinner) rootView.findViewById(R.id.spinner_station);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        if (AndroidUtils.getSdkVersion() >= 21) {
            stationSpinner.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.x170));
        }
        initChart();
        loadStationListIfNeeded();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear ends the pending requests but, unlike dispose, keeps the container open, so the
        // next view can add its requests.
        requests.clear();
        super.onDestroyView();
    }
}

/*
 * Shows a line chart of a station's sea-state elements, with a spinner over a list of entries
 * loaded for that station. onCreateView configures the chart and, through ensureStations, requests
 * that list with the station's TYPE and STCD. loadValue requests chart data for one entry. Each
 * request passes its result to handler objects built with this fragment, and all requests sit in
 * one container that onDestroyView clears. updateChart turns the series in dataCache into datasets
 * placed on the minute slots of buildTimeSlots. setStationInfo must be called before the view is
 * created, because both loads read stationInfo.
 */
package net.synero.fjoceaninfo.realseastate;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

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

public class RealSeaStateGraphFragment extends BaseFragment2 {

    LineChart chart;
    Spinner spinner;
    ProgressBar progressBar;

    /**
     * Gives the TYPE and STCD sent with every request; it is read from onCreateView onward, so it
     * cannot be null by then.
     */
    private JSONObject stationInfo;
    /**
     * Stays null until a list is stored; ensureStations treats null as "not loaded", and the
     * adapter reports zero rows meanwhile.
     */
    JSONArray stationList;
    /**
     * Series arrays keyed by each element's value code; updateChart creates it empty when null and
     * skips elements with no entry.
     */
    JSONObject dataCache;
    View rootView;
    // The element-list and data requests of the current view, ended with the view.
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Spinner adapter over stationList, one row per array index; each row shows the entry's NAME,
     * or nothing when the entry is not an object.
     */
    public class SeaStateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (stationList == null) {
                return 0;
            }
            return stationList.length();
        }

        @Override
        public Object getItem(int position) {
            return stationList.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows are reused as they are; only a missing row is inflated, with no
                // parent.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_item, null);
            }
            JSONObject object = (JSONObject) getItem(position);
            TextView tv = (TextView) convertView.findViewById(R.id.stationName);
            // A non-object entry has no name to show.
            TextViewUtils.setTextOrEmpty(tv, object == null ? "" : object.optString("NAME"));
            return convertView;
        }
    }

    RealSeaStateGraphFragment.SeaStateAdapter adapter;

    /**
     * 计算两个时间的差值，分钟为单位
     */
    private int minutesBetween(long startTime, long endTime) {
        // Integer division truncates toward zero, e.g. 150,000 ms gives 2 minutes; a negative
        // result is only logged and then returned unchanged.
        long diff = endTime - startTime;
        int minutes = (int) diff / (1000 * 60);
        if (minutes < 0) {
            Log.e("TAG", "======" + minutes);
        }
        return minutes;
    }

    /**
     * The selection listener gets both this fragment and the same adapter the spinner shows.
     */
    final void bindSpinner(RealSeaStateGraphFragment.SeaStateAdapter adapter) {
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, adapter));
    }

    /**
     * NAME and VALUE are slash-separated lists paired by position, e.g. NAME "a/b" with VALUE
     * "k1/k2" draws series "a" from dataCache["k1"] and "b" from dataCache["k2"].
     */
    void updateChart(JSONObject stationDetail) {
        /* 获取要素列表 */
        String names = stationDetail.optString("NAME");
        String elementsValue = stationDetail.optString("VALUE");
        String[] elements = names.split("/");
        String[] elementsRealValue = elementsValue.split("/");
        // Series i takes colors[i % 3], so a fourth element takes the first colour again.
        int[] colors = new int[]{
                BaseApplication.instance.getResources().getColor(R.color.colorLineOne),
                BaseApplication.instance.getResources().getColor(R.color.colorLineTwo),
                BaseApplication.instance.getResources().getColor(R.color.colorLineThree),
        };

        /* 获取单位 */
        String unit = stationDetail.optString("UNIT");

        /* 清理一波 */
        chart.clear();

        // The chart has already been cleared, so mismatched lists leave it empty. String.split
        // drops trailing empty parts before the counts are compared.
        if (elementsRealValue.length != elements.length) {
            // 后台给的要素名称和实时值不统一
            return;
        }

        if (dataCache == null) {
            dataCache = new JSONObject();
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        List<String> timeList = buildTimeSlots();
        for (int i = 0; i < elements.length; i++) {
            String seriesKey = elementsRealValue[i];
            JSONArray items = dataCache.optJSONArray(seriesKey);

            if (items == null) {
                continue;
            }

            //覆盖折线数据
            int len = items.length();
            ArrayList<Entry> values = new ArrayList<>();
            // The first slot is midnight two days ago; every point's x position is counted in
            // minutes from it.
            long startTime = Long.parseLong(timeList.get(0));
            for (int j = 0; j < len; j++) {
                JSONObject each = items.optJSONObject(j);

                if (each == null) {
                    continue;
                }

                // When the third argument is used, it is a Date in 1900, which lies before
                // startTime, so the check below drops that point.
                long time = DateUtils.parseDate(each.optString("TM"), "yyyy-MM-dd HH:mm:00", new Date(0, 0, 1)).getTime();

                // 注意，曲线数据和时间列表的开始时间可以不同
                if (StringUtils.isEmpty(each.optString("VALUE")) || time <= startTime) {
                    continue;
                }
                double value = each.optDouble("VALUE");

                values.add(new Entry((float) value, minutesBetween(startTime, time)));
            }

            // Every series sets the same unit text; the description is only changed once some
            // element has cached items.
            chart.setDescription(unit);

            // create a dataset and give it a type
            LineDataSet lineDataSet = new LineDataSet(values, elements[i]);
            lineDataSet.setColor(colors[i % colors.length]);

            lineDataSet.setCircleColor(colors[i % colors.length]);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setCircleRadius(0f);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawFilled(false);

            // Series without points are left out, so the legend lists only elements that have
            // data.
            if (values.size() > 0) {
                dataSets.add(lineDataSet); // add the datasets
            }
        }

        // With no datasets, the chart stays cleared and shows its no-data text.
        if (dataSets.size() == 0) {
            return;
        }

        // The x values are the slot strings, which hold epoch milliseconds; the axis formatter set
        // in configureChart renders them.
        LineData data = new LineData(timeList, dataSets);
        chart.setData(data);
    }

    /**
     * 加载选中的站点数据
     */
    final void loadValue(JSONObject stationDetail) {

        /* 获取站类型 */
        String stationType = stationInfo.optString("TYPE");

        /* 获取站编号 */
        String stationCode = stationInfo.optString("STCD");

        /* 获取要素名称 */
        String name = stationDetail.optString("VALUE");

        progressBar.setVisibility(View.VISIBLE);

        requests.add(ApiClient.getInstance().getService().getRealSeaStateChartData(stationType, stationCode, name)
                .subscribeOn(Schedulers.io())
                .map(new DataSubscriber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ValueSuccessHandler(this, stationDetail), new ValueErrorHandler(this)));
    }

    /**
     * Describes the chart's fixed look: unit text at dimension-based coordinates, a dashed grid,
     * no right axis, and the legend above the chart on the right.
     */
    private void configureChart() {
        chart.setDescription("");
        chart.setDescriptionPosition(
                getResources().getDimensionPixelSize(R.dimen.desc_pixel_x),
                getResources().getDimensionPixelSize(R.dimen.desc_pixel_y));
        chart.setDescriptionTextSize(13.0f);
        chart.setNoDataTextDescription("无数据");
        chart.setNoDataText("");
        chart.setDrawGridBackground(false);

        // disable touch gestures
        chart.setTouchEnabled(false);

        // scaling and dragging
        chart.setPinchZoom(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.setOnTouchListener(new ChartTouchListener(this));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(BaseApplication.instance.getResources().getColor(R.color.colorLineAxis));
        xAxis.setGridColor(BaseApplication.instance.getResources().getColor(R.color.colorLineAxis));
        xAxis.setDrawGridLines(true);
        // Skipping 719 labels leaves one per 720 one-minute slots, so labels fall at indexes 0,
        // 720, 1440 and so on, twelve hours apart.
        xAxis.setLabelsToSkip(719);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setValueFormatter(new XAxisFormatter(this));
        //x轴坐标为分钟


        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);

        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setAxisLineWidth(2f);
        axisLeft.setAxisLineColor(getResources().getColor(R.color.colorLineAxis));
        axisLeft.setGridColor(getResources().getColor(R.color.colorLineAxis));
        axisLeft.enableGridDashedLine(10f, 10f, 0f);

        // get the legend
        Legend l = chart.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.SQUARE);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

    }

    /**
     * 加载站点信息，用于构建选择器列表
     */
    private void loadStations() {
        /* 获取站类型 */
        String stationType = stationInfo.optString("TYPE");

        /* 获取站编号 */
        String stationCode = stationInfo.optString("STCD");

        // The result goes to DataSuccessHandler; stationList is not assigned here.
        requests.add(ApiClient.getInstance().getService().getRealSeaStateChartItems(stationType, stationCode)
                .subscribeOn(Schedulers.io())
                .map(new DataSubscriber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataSuccessHandler(this), new DataErrorHandler(this)));
    }

    public void setStationInfo(JSONObject stationInfo) {
        this.stationInfo = stationInfo;
    }

    /**
     * Runs from midnight two days ago to midnight tomorrow, both ends included, so it holds 3 × 24
     * × 60 + 1 = 4321 slots. The window is rebuilt on each call, so it moves with the current
     * date.
     */
    public List<String> buildTimeSlots() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -2);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTime().getTime();
        calendar.add(Calendar.DATE, 3);

        long endTime = calendar.getTime().getTime();
        List<String> timeList = new ArrayList<>();

        for (long i = startTime; i <= endTime; i += 1 * 60 * 1000) {
            timeList.add("" + i);
        }

        return timeList;
    }

    /**
     * 确保已经加载了站点列表
     */
    public void ensureStations() {
        if (stationList == null) {
            loadStations();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sea_state_graph_view, null);
        chart = (LineChart) rootView.findViewById(R.id.chartView);
        spinner = (Spinner) rootView.findViewById(R.id.stationSwitcher);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        // The drop-down offset is applied only from API level 21.
        if (AndroidUtils.getSdkVersion() >= 21) {
            //spinner较低版本不需要
            spinner.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.dropDownVerticalOffset));
        }
        configureChart();
        ensureStations();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear() disposes every pending request but, unlike dispose(), leaves the container
        // usable, so a recreated view can add new requests.
        requests.clear();
        super.onDestroyView();
    }
}

package net.synero.fjoceaninfo.realseastate;

import static org.junit.Assert.assertEquals;
import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.waitUntil;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealSeaStateDetailTest {

    @Rule
    public StubServer stub = new StubServer();

    /** A wave buoy of the stub data: significant and highest wave height, water temperature. */
    private static final String BUOY = "{\"STCD\":\"FZ01\",\"TYPE\":\"2\",\"STNM\":\"福州浮标\"}";

    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void stationShowsItsTableAndItsChart() throws Exception {
        Intent intent = new Intent().putExtra("DATA", BUOY);
        AppCompatActivity detail = Robolectric.buildActivity(RealSeaStateDetailActivity.class, intent).setup().get();
        assertEquals("福州浮标", ((TextView) detail.findViewById(R.id.labelTitle)).getText().toString());
        final ListView table = detail.findViewById(R.id.list);
        waitUntil(() -> table.getAdapter() != null && table.getCount() == 3);
        assertEquals("有效波高", row(table, 0, R.id.text_param));
        assertEquals("1.2 m", row(table, 0, R.id.text_value));

        detail.findViewById(R.id.radio_chart).performClick();
        final LineChart chart = detail.findViewById(R.id.chart);
        waitUntil(() -> chart.getData() != null);
        LineData data = chart.getData();
        // the first item "有效波高/最大波高" asks YXBG/ZDBG: two lines over the three-day minute axis
        assertEquals(2, data.getDataSetCount());
        assertEquals("最大波高", data.getDataSetByIndex(1).getLabel());
        assertEquals(3 * 24 * 60 + 1, data.getXValCount());
        // twelve readings from 00:00 two days ago; the one at the axis start is left out
        assertEquals(11, data.getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void olderGraphAndMeasuredPagesShowTheSameStation() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout pages = new LinearLayout(host);
        pages.setId(View.generateViewId());
        host.setContentView(pages);
        RealSeaStateGraphFragment graph = new RealSeaStateGraphFragment();
        graph.setStationInfo(new JSONObject(BUOY));
        RealSeaStateMeasuredDataFragment measured = new RealSeaStateMeasuredDataFragment();
        measured.setStationInfo(new JSONObject(BUOY));
        host.getSupportFragmentManager().beginTransaction().add(pages.getId(), graph).add(pages.getId(), measured).commitNow();
        final ListView table = measured.getView().findViewById(R.id.listView);
        waitUntil(() -> graph.chart.getData() != null && table.getAdapter() != null);
        assertEquals(2, graph.chart.getData().getDataSetCount());
        assertEquals(3, table.getCount());
        assertEquals("21.3 ℃", row(table, 2, R.id.text_value));
    }
}

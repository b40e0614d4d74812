/*
 * Drives the real sea state detail screen and the older graph and measured-data fragments against
 * a local HTTP server. The tests check table rows, chart series and the x axis, and check that
 * closing the screen while requests are pending leaves no stray errors. The station reaches the
 * screen as JSON in the "DATA" extra or through setStationInfo. Answers arrive off the main
 * thread, so assertions wait with MarineFragmentTest.waitUntil. Tests that point ApiClient at
 * another server call StubServer.start in finally, so later tests are served the usual data again.
 */
package net.synero.fjoceaninfo.realseastate;

import static org.junit.Assert.assertEquals;
import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import io.reactivex.plugins.RxJavaPlugins;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.api.ApiClient;

import oceanserver.OceanServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealSeaStateDetailTest {

    /**
     * The rule provides the server whose data yields the values asserted below, such as "1.2 m"
     * and "21.3 ℃".
     */
    @Rule
    public StubServer stub = new StubServer();

    /** A wave buoy of the stub data: significant and highest wave height, water temperature. */
    private static final String BUOY = "{\"STCD\":\"FZ01\",\"TYPE\":\"2\",\"STNM\":\"福州浮标\"}";

    /**
     * Builds a fresh row view for position from the adapter and reads the child with the given id,
     * so it checks adapter data, not what is currently laid out on screen.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void stationShowsItsTableAndItsChart() throws Exception {
        Intent intent = new Intent().putExtra("DATA", BUOY);
        AppCompatActivity detail = Robolectric.buildActivity(RealSeaStateDetailActivity.class, intent).setup().get();
        assertEquals("福州浮标", ((TextView) detail.findViewById(R.id.labelTitle)).getText().toString());
        final ListView table = detail.findViewById(R.id.list);
        // Waits until the request has filled the table; with this data the buoy has three rows.
        waitUntil(() -> table.getAdapter() != null && table.getCount() == 3);
        assertEquals("有效波高", row(table, 0, R.id.text_param));
        assertEquals("1.2 m", row(table, 0, R.id.text_value));

        // Switching to the chart view makes the screen load its chart, which the next wait covers.
        detail.findViewById(R.id.radio_chart).performClick();
        final LineChart chart = detail.findViewById(R.id.chart);
        waitUntil(() -> chart.getData() != null);
        LineData data = chart.getData();
        // the first item "有效波高/最大波高" asks YXBG/ZDBG: two lines over the three-day minute axis
        assertEquals(2, data.getDataSetCount());
        assertEquals("最大波高", data.getDataSetByIndex(1).getLabel());
        // 3 × 24 × 60 = 4320 minutes, plus one so that both ends of the axis have a point: 4321 x
        // values.
        assertEquals(3 * 24 * 60 + 1, data.getXValCount());
        // twelve readings from 00:00 two days ago; the one at the axis start is left out
        assertEquals(11, data.getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void leavingTheStationWhileItsRequestsRunEndsThem() throws Exception {
        // Errors that RxJava can no longer deliver to a subscriber go to this handler, so any such
        // error ends up in the list instead of reaching the default handler.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        // a server that takes the requests and answers none until it closes
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Points the app's requests at the silent socket through the property that ApiClient
        // names.
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
        try {
            // The whole lifecycle runs in one chain, so the screen is destroyed while its requests
            // are still waiting.
            Robolectric.buildActivity(RealSeaStateDetailActivity.class, new Intent().putExtra("DATA", BUOY)).setup().pause().stop().destroy();
            // Closing the socket makes the pending requests fail after the screen is gone; those
            // failures must not reach the error handler.
            silent.close();
            // Gives the failures about one second (50 × 20 ms) to surface, idling the main looper
            // on each pass so anything posted back to it runs.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // An empty list prints as "[]", so a failure message shows every stray error.
            assertEquals("[]", crashes.toString());
        } finally {
            // Runs again in finally in case the test stopped early; closing an already closed
            // ServerSocket has no effect.
            silent.close();
            // Passing null restores RxJava's default error handling for later tests.
            RxJavaPlugins.setErrorHandler(null);
            // The property still points at the closed socket, so the shared stub server is started
            // again for the tests that follow.
            StubServer.start();
        }
    }

    /**
     * The stub server on a copy of its data in which the buoy's first chart item lists four series
     * (average wave height added) and the item list ends with an entry that is no item.
     */
    private static OceanServer fourSeries() throws Exception {
        // The path is relative to the working directory, so the test needs the stubs folder
        // reachable from where it runs.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/ocean-server/data/stations.json")), "UTF-8"));
        // Type "2" is BUOY's TYPE; its first item names four series separated by '/', and the
        // trailing "" is the entry that is no item.
        data.getJSONObject("ELEMENTS").put("2", new JSONArray("[{\"NAME\":\"有效波高/最大波高/平均波高/水温\",\"VALUE\":\"YXBG/ZDBG/PJBG/SW\",\"UNIT\":\"m\"},\"\"]"));
        JSONObject series = data.getJSONArray("STATIONS").getJSONObject(0).getJSONObject("SERIES");
        // PJBG reuses the YXBG readings, so the fourth series has data without new numbers.
        series.put("PJBG", series.getJSONArray("YXBG"));
        Path dir = Files.createTempDirectory("stations");
        Files.write(dir.resolve("stations.json"), data.toString().getBytes("UTF-8"));
        // Port 0 picks a free port; the server reads the rewritten copy from the temporary
        // directory.
        OceanServer server = OceanServer.start(0, dir);
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        return server;
    }

    @Test
    public void chartsDrawFourSeriesAndShowAnEntryThatIsNoItemWithoutAName() throws Exception {
        OceanServer server = fourSeries();
        try {
            AppCompatActivity detail = Robolectric.buildActivity(RealSeaStateDetailActivity.class, new Intent().putExtra("DATA", BUOY)).setup().get();
            detail.findViewById(R.id.radio_chart).performClick();
            final LineChart chart = detail.findViewById(R.id.chart);
            // The older graph fragment shows the same station next to the detail screen, so both
            // charts are checked against the four-series data.
            final RealSeaStateGraphFragment graph = new RealSeaStateGraphFragment();
            graph.setStationInfo(new JSONObject(BUOY));
            // commitNow creates the fragment's view at once, so graph.chart and graph.spinner
            // exist before the wait.
            detail.getSupportFragmentManager().beginTransaction().add(android.R.id.content, graph).commitNow();
            waitUntil(() -> chart.getData() != null && graph.chart.getData() != null);
            assertEquals(4, chart.getData().getDataSetCount());
            assertEquals(4, graph.chart.getData().getDataSetCount());

            Spinner items = detail.findViewById(R.id.spinner_station);
            // Position 1 is the "" entry; both spinners must show it as an empty label.
            assertEquals("", ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.text_value)).getText().toString());
            assertEquals("", ((TextView) graph.spinner.getAdapter().getView(1, null, graph.spinner).findViewById(R.id.stationName)).getText().toString());
        } finally {
            // The custom server is stopped before StubServer is started again; finally runs this
            // even when an assertion fails.
            server.stop();
            StubServer.start();
        }
    }

    @Test
    public void olderGraphAndMeasuredPagesShowTheSameStation() throws Exception {
        // A plain host with a LinearLayout under a generated id gives both fragments one shared
        // container, apart from the detail activity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout pages = new LinearLayout(host);
        pages.setId(View.generateViewId());
        host.setContentView(pages);
        RealSeaStateGraphFragment graph = new RealSeaStateGraphFragment();
        graph.setStationInfo(new JSONObject(BUOY));
        RealSeaStateMeasuredDataFragment measured = new RealSeaStateMeasuredDataFragment();
        measured.setStationInfo(new JSONObject(BUOY));
        // Both fragments go into one transaction committed at once, so both views exist before the
        // wait.
        host.getSupportFragmentManager().beginTransaction().add(pages.getId(), graph).add(pages.getId(), measured).commitNow();
        final ListView table = measured.getView().findViewById(R.id.listView);
        waitUntil(() -> graph.chart.getData() != null && table.getAdapter() != null);
        assertEquals(2, graph.chart.getData().getDataSetCount());
        assertEquals(3, table.getCount());
        // Row 2 is the third reading, water temperature, as the BUOY comment lists them.
        assertEquals("21.3 ℃", row(table, 2, R.id.text_value));
    }
}

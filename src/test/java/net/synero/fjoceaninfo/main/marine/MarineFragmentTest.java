/*
 * Robolectric tests for MarineFragment: per-layer station markers on the map, the three station
 * lists, opening a station's detail and stopping the refresh animation. Expected counts come from
 * the stub's stations.json, where a station's comma-separated SETS names the feeds that serve it.
 * openDataTab builds the activity, lays out the pages and waits until both the temperature list
 * and the map have data. The class also holds public helpers used by the home tests: waitUntil,
 * layOut and busyServer. Because busyServer redirects requests through a system property, its
 * caller has to stop it and start StubServer again.
 */
package net.synero.fjoceaninfo.main.marine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.main.fragment.realseastate.RealSeaStateListFragment;
import net.synero.fjoceaninfo.main.marine.chart.SeaTemperatureListFragment;
import net.synero.fjoceaninfo.main.marine.chart.WaveListFragment;
import net.synero.fjoceaninfo.main.marine.chart.WindListFragment;
import net.synero.fjoceaninfo.realseastate.RealSeaStateDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MarineFragmentTest {

    /**
     * JUnit wraps every test in this rule; list and marker counts below are checked against its
     * station file.
     */
    @Rule
    public StubServer stub = new StubServer();

    private AppCompatActivity activity;
    private MarineFragment marine;
    /**
     * Read from the stub's data file in openDataTab; stationsIn counts expected rows and markers
     * from it.
     */
    private JSONArray stations;

    /**
     * Checks up to 500 times, 20 ms apart (about 10 s). Each sleep lets background replies arrive,
     * and each idle runs the main-thread work they posted. A condition still false at the end
     * fails through the final assertTrue.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The stub's stations that the feed of this type serves, as the data file holds them. */
    private int stationsIn(String type) throws Exception {
        int n = 0;
        for (int i = 0; i < stations.length(); i++) {
            // Commas around both sides match whole items only. With SETS "fengli,langgao",
            // ",fengli,langgao," contains ",langgao,", but a type that is just the start of an
            // item would not match.
            n += ("," + stations.getJSONObject(i).getString("SETS") + ",").contains("," + type + ",") ? 1 : 0;
        }
        return n;
    }

    private static <T extends Fragment> T page(Class<T> type, Fragment parent) {
        // A null parent yields null instead of throwing, so nested lookups can run inside
        // waitUntil before the fragments exist.
        for (Fragment f : parent == null ? java.util.Collections.<Fragment>emptyList() : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private List<Marker> markers() {
        AMap map = ((MapView) activity.findViewById(R.id.sea_state_map_fragment_map)).getMap();
        // getMapScreenMarkers lists only markers on screen, so the camera zooms out to 5 first to
        // bring the stations into view.
        map.moveCamera(CameraUpdateFactory.zoomTo(5));
        return map.getMapScreenMarkers();
    }

    /** The first frame: lays the pages out (the pagers make their pages) before any reply is handled. */
    public static void layOut(AppCompatActivity activity) {
        View content = activity.findViewById(android.R.id.content);
        // An exact 480 by 800 measure and layout gives the pagers a size, so their pages are made
        // before the first reply arrives.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
    }

    /** A server that answers every request with a non-success reply; the setting points at it until it stops. */
    public static HttpServer busyServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the property.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // An HTTP 200 whose STATU is "error": the reply arrives but reports failure.
            byte[] body = "{\"STATU\":\"error\",\"MSG\":\"busy\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // Requests go to this server until the property changes again;
        // refreshStopsTurningAlsoOnNonSuccessReplies stops it and calls StubServer.start()
        // afterwards.
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort());
        return failing;
    }

    @Before
    public void openDataTab() throws Exception {
        // Read relative to the working directory the tests run in.
        stations = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/ocean-server/data/stations.json")), "UTF-8"))
                .getJSONArray("STATIONS");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        marine = new MarineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, marine).commitNow();
        layOut(activity);
        // Both the temperature list's rows and the map's markers must be present, so every test
        // starts after the list feed and the station feed have both been shown.
        waitUntil(() -> {
            Fragment temps = page(SeaTemperatureListFragment.class, page(MarineTabFragment.class, marine));
            return temps != null && ((ListView) temps.getView()).getCount() > 0 && !markers().isEmpty();
        });
    }

    @Test
    public void eachLayerShowsItsStationsAndAMarkerOpensTheStation() throws Exception {
        // Wind is the layer shown first, so its stations are counted before any layer button is
        // clicked.
        assertEquals(stationsIn("fengli"), markers().size());
        activity.findViewById(R.id.rb_wave).performClick();
        assertEquals(stationsIn("langgao"), markers().size());
        activity.findViewById(R.id.rb_hydrology).performClick();
        assertEquals(stationsIn("shuiwen"), markers().size());

        Marker marker = markers().get(0);
        // Calls the map fragment's handler directly; the marker's object is the station JSON,
        // which arrives in the DATA extra.
        page(SeaStateMapFragment.class, marine).onMarkerClick(marker);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealSeaStateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((JSONObject) marker.getObject()).getString("STCD"), new JSONObject(detail.getStringExtra("DATA")).getString("STCD"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waveMarkersHaveTheirGradesColour() throws Exception {
        activity.findViewById(R.id.rb_wave).performClick();
        // the stub's buoys: FZ01 中浪, XM02 轻浪; the grade's colour is below the grade text
        int[] colours = new int[2];
        for (Marker marker : markers()) {
            Bitmap icon = marker.getIcons().get(0).getBitmap();
            // The bottom-centre pixel lies below the grade text, so it shows the grade's colour.
            colours["FZ01".equals(((JSONObject) marker.getObject()).getString("STCD")) ? 0 : 1] = icon.getPixel(icon.getWidth() / 2, icon.getHeight() - 1);
        }
        Bitmap grade2 = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.marker_icon_wave_grade2);
        // FZ01 is 中浪, so its colour must match the grade-2 icon's centre pixel, and 轻浪 must differ
        // from it.
        assertEquals(grade2.getPixel(grade2.getWidth() / 2, grade2.getHeight() / 2), colours[0]);
        assertNotEquals(colours[0], colours[1]);
    }

    @Test
    public void eachListShowsItsOwnFeedAndARowOpensTheStation() throws Exception {
        MarineTabFragment lists = page(MarineTabFragment.class, marine);
        ListView wind = (ListView) page(WindListFragment.class, lists).getView();
        ListView wave = (ListView) page(WaveListFragment.class, lists).getView();
        ListView temp = (ListView) page(SeaTemperatureListFragment.class, lists).getView();
        assertEquals(stationsIn("fengli"), wind.getCount());
        assertEquals(stationsIn("langgao"), wave.getCount());
        assertEquals(stationsIn("shuiwen"), temp.getCount());

        // columns: name, wind speed ... / name, significant and highest wave ... / name, water temperature
        JSONObject waveRow = (JSONObject) wave.getItemAtPosition(0);
        View row = wave.getAdapter().getView(0, null, wave);
        // The second column of a wave row is YXBG; for temperature it is SW.
        assertEquals(waveRow.getString("YXBG"), ((TextView) row.findViewById(R.id.list_col2)).getText().toString());
        View tempRow = temp.getAdapter().getView(0, null, temp);
        assertEquals(((JSONObject) temp.getItemAtPosition(0)).getString("SW"), ((TextView) tempRow.findViewById(R.id.list_col2)).getText().toString());

        activity.findViewById(R.id.cb_mode).performClick();
        wave.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RealSeaStateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(waveRow.getString("STCD"), new JSONObject(detail.getStringExtra("DATA")).getString("STCD"));
    }

    @Test
    public void listPagesStayThreeWhenTheirViewIsMadeAgain() throws Exception {
        // the data tab's list page, and the older list page of the same three lists
        RealSeaStateListFragment older = new RealSeaStateListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, older).commitNow();
        for (Fragment f : new Fragment[] {marine, older}) {
            // Detaching and attaching each fragment makes its view again; each list pager must
            // still have three pages afterwards.
            activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        View lists = page(MarineTabFragment.class, marine).getView();
        assertEquals(3, ((ViewPager) lists.findViewById(R.id.vPager_mian)).getAdapter().getCount());
        assertEquals(3, ((ViewPager) older.getView().findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void refreshStopsTurningAlsoOnNonSuccessReplies() throws Exception {
        HttpServer failing = busyServer();
        try {
            View refresh = activity.findViewById(R.id.action_refresh);
            refresh.performClick();
            // The animation runs while the request is pending and must be cleared even though the
            // reply reports an error.
            assertTrue(refresh.getAnimation() != null);
            waitUntil(() -> refresh.getAnimation() == null);
            // the stations already shown stay
            assertEquals(stationsIn("fengli"), markers().size());
        } finally {
            failing.stop(0);
            StubServer.start();
        }
    }
}

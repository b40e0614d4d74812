/*
 * Drives the forecast activities under Robolectric against the StubServer rule. Each test caches a
 * home root as the home page does, builds an activity, waits for its asynchronous replies by
 * polling the main looper, and checks the texts, sheets, dialogs and backgrounds that result. The
 * helpers read texts by view id and return an empty string for a missing view or dialog, so a
 * check can poll until a value appears. One test swaps the RxJava io scheduler for a TestScheduler
 * so replies arrive only after the activity is destroyed.
 */
package net.synero.fjoceaninfo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.synero.fjoceaninfo.airlineforecast.AirLineForecastActivity;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.cityforecast.CityForecastActivity;
import net.synero.fjoceaninfo.fisheryseastate.FisherySeaStateActivity;
import net.synero.fjoceaninfo.redtide.RedTideActivity;
import net.synero.fjoceaninfo.tideforecast.TideForecastActivity;
import net.synero.fjoceaninfo.waveforecast.WaveForecastActivity;
import net.synero.fjoceaninfo.widget.dialog.CustomViewDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The six forecast products of the tool tab, opened as the tab opens them, on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class ForecastProductsTest {

    @Rule
    public StubServer stub = new StubServer();

    /** The home page caches the forecast root of its sea area; the products read it. */
    private static JSONObject cacheHome(String areaId) throws Exception {
        // Blocks on the stub server's reply for the area and keeps its RESULT object; tests then
        // change that same object to steer the activity.
        JSONObject root = new JSONObject(ApiClient.getInstance().getService().getHomeByArea(areaId)
                .blockingFirst().string()).getJSONObject("RESULT");
        ForecastDataCache.setCachedRoot(root);
        return root;
    }

    /** Runs the main looper until the value comes (requests answer on an io thread). */
    private static void await(String expected, Callable<String> actual) throws Exception {
        // Waits up to ten seconds, idling the main looper every 20 ms so replies posted from the
        // io thread are handled; the last assertEquals reports the final value seen when time runs
        // out.
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(actual.call()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, actual.call());
    }

    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        // An empty string for a missing view lets await keep polling instead of failing on null.
        return view == null ? "" : view.getText().toString();
    }

    private static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.labelTitle);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // The date a given number of days from today in the pattern the screens print, so checks
        // do not depend on the day the test runs.
        return new SimpleDateFormat("M月d日").format(c.getTime());
    }

    private static String sheetText(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads from the most recent dialog, which may already be closed; no dialog gives an empty
        // string.
        return d == null ? "" : text(d.getWindow().getDecorView(), id);
    }

    /** Picks a station cell of the sheet's first group as a tap on it does. */
    private static void pickStation(int position) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.station_grid);
        // The adapter builds the cell, and the grid's listener is called with the position also as
        // the id, the way a tap would be.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.getOnItemClickListener().onItemClick(grid, cell, position, position);
    }

    @Test
    public void cityForecastShowsTheAreaAndReloadsAPickedStation() throws Exception {
        // The title appears only after the activity's request answers.
        cacheHome("1");
        Activity a = Robolectric.buildActivity(CityForecastActivity.class).setup().get();
        await("宁德近海", () -> title(a));
        assertEquals("2024-06-01 16:00发布", text(a.getWindow().getDecorView(), R.id.publish_time_tv));
        assertEquals(day(2), text(a.getWindow().getDecorView(), R.id.tide_afterTom_rb));
        assertEquals("3日夜间", text(a.getWindow().getDecorView(), R.id.time6_tv));
        assertEquals("1.5米", text(a.getWindow().getDecorView(), R.id.wave_max1_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.temp_layout).getVisibility());

        // The right title button opens the station sheet, and picking the second station reloads
        // the page for it.
        a.findViewById(R.id.buttonRight).performClick();
        await("潮位站点选择", () -> sheetText(R.id.sheet_title));
        pickStation(1);
        await("福州近海", () -> title(a));
        assertEquals("2.0米", text(a.getWindow().getDecorView(), R.id.wave_max1_tv));

        // The link text opens the custom dialog.
        a.findViewById(R.id.link_85_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomViewDialog);
    }

    @Test
    public void cityForecastOfAnUnknownAreaShowsTheFailure() throws Exception {
        // The root is cached before the activity reads it, so changing the area id here makes its
        // request fail and a toast report it.
        cacheHome("1").getJSONObject("SEAAREA").put("PID", 99);
        Robolectric.buildActivity(CityForecastActivity.class).setup();
        await("数据加载失败", ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void tideForecastShowsTheDaysAndSwitchesStation() throws Exception {
        cacheHome("1");
        Activity a = Robolectric.buildActivity(TideForecastActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        // The title comes from the cached root at once; the tide times need the request.
        assertEquals("三沙站", title(a));
        await("03:10", () -> text(v, R.id.tide_high1_time));
        assertEquals("612cm", text(v, R.id.tide_high1_height));
        assertEquals("09:25", text(v, R.id.tide_low1_time));
        assertEquals("15:35", text(v, R.id.tide_high2_time));
        assertEquals(day(1), text(v, R.id.tide_tom_rb));
        assertTrue(text(v, R.id.tide_date_tv).startsWith("当前时间:"));

        // each later day comes 50 minutes later
        a.findViewById(R.id.tide_afterTom_rb).performClick();
        assertEquals("04:50", text(v, R.id.tide_high1_time));

        // Opening the sheet loads the station list, which is awaited before a station is picked;
        // the title changes at once, the times after the new request.
        a.findViewById(R.id.buttonRight).performClick();
        await("三沙", () -> sheetText(R.id.station_tv));
        pickStation(1);
        assertEquals("琯头", title(a));
        await("03:40", () -> text(v, R.id.tide_high1_time));

        a.findViewById(R.id.link_85_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomViewDialog);
    }

    @Test
    public void tideForecastLeftBeforeItsRepliesIsNotTouchedByThem() throws Exception {
        cacheHome("1");
        // Nothing scheduled on io runs until triggerActions, so the activity can be destroyed with
        // both its tide request and its station-list request still pending.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            ActivityController<TideForecastActivity> c = Robolectric.buildActivity(TideForecastActivity.class).setup();
            View v = c.get().getWindow().getDecorView();
            c.get().findViewById(R.id.buttonRight).performClick();
            // The activity is destroyed before any reply; the replies are then delivered and the
            // main looper drained.
            c.pause().stop().destroy();
            io.triggerActions();
            ShadowLooper.idleMainLooper();
            // Neither the tide times nor a station sheet may appear on the destroyed activity.
            assertEquals("", text(v, R.id.tide_high1_time));
            assertEquals("", sheetText(R.id.station_tv));
        } finally {
            // Restores the real schedulers so later tests do not keep the test one.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void tideForecastOfAnUnknownStationShowsTheFailure() throws Exception {
        // An id the stub server does not know makes the tide request fail.
        cacheHome("1").getJSONObject("TIDE").put("ID", "999");
        Robolectric.buildActivity(TideForecastActivity.class).setup();
        await("请求数据失败", ShadowToast::getTextOfLatestToast);
    }

    @Test
    public void waveForecastShowsTheCachedAreaAndStepsThroughTheNine() throws Exception {
        cacheHome("1");
        Activity a = Robolectric.buildActivity(WaveForecastActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        // The first area is shown from the cache without waiting.
        assertEquals("福鼎", text(v, R.id.city));
        assertEquals("轻浪", text(v, R.id.text_lj));

        // An area button, next, and the first button each load that area and are awaited by name.
        a.findViewById(R.id.btn4).performClick();
        await("莆田", () -> text(v, R.id.city));
        assertEquals("21.1℃", text(v, R.id.text_sw));
        a.findViewById(R.id.next).performClick();
        await("泉州", () -> text(v, R.id.city));
        a.findViewById(R.id.btn0).performClick();
        await("福鼎", () -> text(v, R.id.city));
        // before the first area comes the last
        a.findViewById(R.id.prev).performClick();
        await("东山", () -> text(v, R.id.city));
    }

    @Test
    public void seaRouteForecastHasOneRowADayAndThePublishTime() throws Exception {
        // No home root is cached here; the rows and the publish time are awaited.
        Activity a = Robolectric.buildActivity(AirLineForecastActivity.class).setup().get();
        LinearLayout rows = a.findViewById(R.id.forecastContainer);
        await("发布时间：2024年06月01日 16时", () -> text(a.getWindow().getDecorView(), R.id.publishTime));
        // The second of the three rows is the one checked.
        assertEquals(3, rows.getChildCount());
        assertEquals("06月02日", text(rows.getChildAt(1), R.id.day));
        assertEquals("中浪", text(rows.getChildAt(1), R.id.lx));
        assertEquals("较舒适", text(rows.getChildAt(1), R.id.comfort));
    }

    @Test
    public void redTideColoursTheRegionsByScaleAndFillsTheDetail() throws Exception {
        Activity a = Robolectric.buildActivity(RedTideActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        await("3天", () -> text(v, R.id.tv_forecast_period));
        assertEquals("6月2日至6月4日", text(v, R.id.tv_good_forecast_date));
        assertEquals("2024-06-01 16时", text(v, R.id.tv_pub_time));
        assertTrue(text(v, R.id.rtv_content).contains("赤潮发生可能性较低"));
        // Each region's background is checked by the drawable resource it was created from.
        assertEquals(R.drawable.rt_bg_light, shadowOf(a.findViewById(R.id.region_min_east).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.rt_bg_over, shadowOf(a.findViewById(R.id.region_dong_shan).getBackground()).getCreatedFromResId());
        // scale 0 leaves the label as it is
        assertNull(a.findViewById(R.id.region_beiyang).getBackground());
    }

    @Test
    public void fisheryOpensOnACachedAreaWithoutAGround() throws Exception {
        // With the FISHERY key removed, the activity must still build its three page fragments.
        cacheHome("1").remove("FISHERY");
        FragmentActivity a = Robolectric.buildActivity(FisherySeaStateActivity.class).setup().get();
        assertEquals(3, a.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void fisheryShowsTheCachedGroundOnThreePagesAndWrapsThroughTheGrounds() throws Exception {
        cacheHome("1");
        FragmentActivity a = Robolectric.buildActivity(FisherySeaStateActivity.class).setup().get();
        View v = a.getWindow().getDecorView();
        // Lets the fragments' posted work run before their texts are read.
        ShadowLooper.idleMainLooper();
        assertEquals("闽东渔场", text(v, R.id.seastate_name));
        assertEquals("发布时间：2024年06月01日 15时", text(v, R.id.seastate_date));
        assertEquals(day(0), text(v, R.id.seastate_radio_first_day));
        Fragment first = a.getSupportFragmentManager().getFragments().get(0);
        assertEquals("5-6级；东北风", text(first.getView(), R.id.fishery_seastate_wind));
        Fragment tags = a.getSupportFragmentManager().getFragments().get(2);
        // Fragments are read in the order the manager holds them: the first carries the wind text,
        // and the third a tag row with three entries.
        assertEquals(3, ((LinearLayout) tags.getView().findViewById(R.id.fishery_third_seven_tag_container)).getChildCount());

        // before the first ground comes the last
        a.findViewById(R.id.seastate_prev_button).performClick();
        await("台北渔场", () -> text(v, R.id.seastate_name));
        // The first page follows the change of ground.
        assertEquals("4-5级；东北风", text(first.getView(), R.id.fishery_seastate_wind));
        // The type button's click loads another ground, which is awaited by name.
        a.findViewById(R.id.seastate_type_jelly).performClick();
        await("闽南渔场", () -> text(v, R.id.seastate_name));

        // After the type switch, the intro sheet's first content child holds that type's intro
        // string.
        a.findViewById(R.id.seastate_intro).performClick();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertNotNull(intro);
        View introText = ((android.view.ViewGroup) intro.findViewById(R.id.sheet_content)).getChildAt(0);
        assertEquals(a.getString(R.string.wyq_jelly_intro), ((TextView) introText).getText().toString());
    }
}

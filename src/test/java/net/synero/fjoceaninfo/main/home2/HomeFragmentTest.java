/*
 * Robolectric tests for ScreenshotShareFragment, which holds a cityPager of HomeFragment pages:
 * page 0 for the located area (a fix near Fuzhou) and one page per stored chosen area. setUp
 * grants permissions, simulates the fix, stores 厦门近海 as chosen and empties ForecastDataCache's
 * map, which is keyed by PID string, all before adding the host, so the pager starts with two
 * pages. page() and text() reach pages through the pager's adapter. The tests wait on page titles
 * or wave bands before reading other values, then check cards, inner tabs, area sheets and
 * sharing.
 */
package net.synero.fjoceaninfo.main.home2;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.util.SharedPrefsUtils;
import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.main.share.ScreenshotShareFragment;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.typhoon.TyphoonActivity;
import net.synero.fjoceaninfo.warning.WarningActivity;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PUB home tab against the stub server: the located page (a fix near Fuzhou, 福州近海) and the
 * chosen area 厦门近海 (PID 5).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * JUnit wraps every test in this rule; forecasts asserted below are the stub server's replies.
     */
    @Rule
    public StubServer server = new StubServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    /**
     * The host whose share button and title-bar image are checked; the area pages are its
     * children.
     */
    private ScreenshotShareFragment home;
    /**
     * Found only after the host's view exists, so it is looked up at the end of setUp.
     */
    private ViewPager cities;

    @Before
    public void setUp() {
        // All three permissions are granted up front, so no request dialog interrupts locating or
        // sharing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(119.6);
        fix.setLatitude(26.1);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // One stored chosen area gives the pager a second page besides the located one.
        SharedPrefsUtils.putPreference(app, "SY_CSXZ_CITY", "[{\"QYMC\":\"厦门近海\",\"PID\":5}]");
        // Emptied so that no forecast cached by an earlier test fills a page before the stub
        // answers.
        ForecastDataCache.getCacheMap().clear();

        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        home = new ScreenshotShareFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        cities = home.getView().findViewById(R.id.cityPager);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * instantiateItem returns the fragment of an existing page instead of making a new one, so
     * tests read the page that is on screen.
     */
    private HomeFragment page(int index) {
        return (HomeFragment) cities.getAdapter().instantiateItem(cities, index);
    }

    private String text(int page, int id) {
        return page(page).getView().<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void locatedAndChosenAreaPagesShowTheirForecasts() throws Exception {
        assertEquals(2, cities.getAdapter().getCount());
        waitUntil(() -> "福州近海".equals(text(0, R.id.mainpage_title)));
        // The locating indicator is gone once the located forecast is shown.
        assertEquals(View.GONE, page(0).getView().findViewById(R.id.mainpage_locationing).getVisibility());
        page(0).getView().findViewById(R.id.sea_warning).performClick();
        Intent warning = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningActivity.class.getName(), warning.getComponent().getClassName());
        assertEquals("海浪预警", warning.getStringExtra("TYPE"));

        cities.setCurrentItem(1);
        waitUntil(() -> "1.0-2.0".equals(text(1, R.id.lg_text)));
        // The map is keyed by PID as a string: "5" for 厦门近海, "2" for 福州近海.
        JSONObject root = ForecastDataCache.getCacheMap().get("5");
        assertEquals("厦门近海", text(1, R.id.mainpage_title));
        assertEquals("22.4℃", text(1, R.id.mainpage_top_third));
        // Two clock times separated by a slash, each as two-digit hour and minute.
        assertTrue(text(1, R.id.mainpage_top_fourth).matches("\\d\\d:\\d\\d/\\d\\d:\\d\\d"));
        // 2.0 m lies in the band 1.25..2.5: the page's status and the title bar follow it
        assertEquals(ModuleConfig.gridIconIds[1][0], page(1).currentStatus);
        ImageView bar = home.getView().findViewById(R.id.imgTitle);
        // The title bar shows the same resource as the page's status, so the host follows the
        // current page.
        assertEquals(ModuleConfig.gridIconIds[1][0], shadowOf(bar.getDrawable()).getCreatedFromResId());

        // Inner tabs of an area page: 0 fishery, 1 airline, 2 beach.
        ViewPager tabs = page(1).getView().findViewById(R.id.fragment_viewpager);
        View fishing = ((androidx.fragment.app.Fragment) tabs.getAdapter().instantiateItem(tabs, 0)).getView();
        assertEquals(root.optJSONObject("FISHERY").optString("NAME"), fishing.<TextView>findViewById(R.id.tv_name).getText().toString());
        View beach = ((androidx.fragment.app.Fragment) tabs.getAdapter().instantiateItem(tabs, 2)).getView();
        assertEquals(root.optJSONObject("BEACH").optString("YCMC"), beach.<TextView>findViewById(R.id.tv_name).getText().toString());

        page(1).getView().findViewById(R.id.mainpage_banner).performClick();
        assertEquals(TyphoonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the area sheet of the located page once it shows 福州近海. */
    private Dialog openSheet() throws Exception {
        waitUntil(() -> "福州近海".equals(text(0, R.id.mainpage_title)));
        page(0).getView().findViewById(R.id.mainpage_location).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionSheetView);
        return ShadowDialog.getLatestDialog();
    }

    /** The sheet's grid of group g: 1 闽东 (宁德, 福州), 2 闽中 (莆田, 泉州), 3 闽南 (厦门, 漳州). */
    private static GridView grid(Dialog sheet, int g) {
        // Child g of the sheet's content is group g; index 0 comes before the groups.
        ViewGroup content = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.sheet_content)).getChildAt(0);
        return content.getChildAt(g).findViewById(R.id.content_grid);
    }

    /** Checks 泉州近海 in the sheet and closes it. */
    private void chooseQuanzhou() throws Exception {
        Dialog sheet = openSheet();
        GridView grid = grid(sheet, 2);
        // Position 1 of group 2 is 泉州近海. The cell is inflated fresh, so the check belongs to that
        // area when the sheet reads it on close.
        grid.getAdapter().getView(1, null, grid).<CheckBox>findViewById(R.id.cb_choose_city).setChecked(true);
        sheet.findViewById(R.id.sheet_close).performClick();
        // Runs the page addition that closing the sheet posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAreaChosenOnTheLocatedPageAddsItsPage() throws Exception {
        chooseQuanzhou();

        JSONArray chosen = new JSONArray(SharedPrefsUtils.getPreference(app, "SY_CSXZ_CITY", "").toString());
        // 厦门近海 from setUp plus 泉州近海, so three pages, with the new one current at index 2.
        assertEquals(2, chosen.length());
        assertEquals(3, cities.getAdapter().getCount());
        assertEquals(2, cities.getCurrentItem());
        waitUntil(() -> "1.5-2.5".equals(text(2, R.id.lg_text)));
    }

    @Test
    public void aChosenAreaAlreadyCachedFillsItsNewPageTabsAtOnce() throws Exception {
        waitUntil(() -> "福州近海".equals(text(0, R.id.mainpage_title)));
        // 泉州近海 (PID 4) cached before, its fishery forecast without a first day or a summary
        JSONObject root = new JSONObject(ForecastDataCache.getCacheMap().get("2").toString());
        JSONObject fishery = root.getJSONObject("FISHERY");
        fishery.remove("FIRSTDAY");
        fishery.remove("THIRD_SEVEN");
        // Stored under 泉州近海's PID before it is chosen, so its new page fills from the cache at
        // once.
        ForecastDataCache.putCache("4", root);
        chooseQuanzhou();

        assertEquals(2, cities.getCurrentItem());
        ViewPager tabs = page(2).getView().findViewById(R.id.fragment_viewpager);
        View fishing = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 0)).getView();
        assertEquals(fishery.optString("NAME"), fishing.<TextView>findViewById(R.id.tv_name).getText().toString());
        ViewPager days = fishing.findViewById(R.id.vPager_core);
        // Without FIRSTDAY the first day's weather stays empty, while the second day still shows
        // SECONDDAY's TQ.
        assertEquals("", dayText(days, 0, R.id.tv_weather));
        assertEquals(fishery.getJSONObject("SECONDDAY").optString("TQ"), dayText(days, 1, R.id.tv_weather));
        ViewPager routes = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 1)).getView().findViewById(R.id.airline_viewpager);
        assertEquals(root.getJSONArray("AIRLINE").getJSONObject(0).optString("LG"), dayText(routes, 0, R.id.lg_text));
    }

    private static String dayText(ViewPager pager, int page, int id) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView().<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void aReusedSheetCellShowsOnlyItsOwnArea() throws Exception {
        Dialog sheet = openSheet();
        // the cell of 福州近海, the current area (checked and locked), shown again for 宁德近海
        GridView east = grid(sheet, 1);
        // Fuzhou's cell from position 1 is reused as convertView for position 0; rebinding it to
        // 宁德近海 must clear its checked and locked state.
        CheckBox box = east.getAdapter().getView(0, east.getAdapter().getView(1, null, east), east).findViewById(R.id.cb_choose_city);
        assertEquals("宁德近海", box.getText().toString());
        assertFalse(box.isChecked());
        assertTrue(box.isClickable());
        // the cell of 漳州近海 shown again for 厦门近海, which is chosen: 漳州近海 stays unchosen
        GridView south = grid(sheet, 3);
        // Rebinding 漳州近海's cell to the chosen 厦门近海 must not add 漳州近海 to the stored list checked
        // after closing.
        south.getAdapter().getView(0, south.getAdapter().getView(1, null, south), south);
        sheet.findViewById(R.id.sheet_close).performClick();
        JSONArray chosen = new JSONArray(SharedPrefsUtils.getPreference(app, "SY_CSXZ_CITY", "").toString());
        assertEquals(1, chosen.length());
        assertEquals("厦门近海", chosen.getJSONObject(0).getString("QYMC"));
    }

    @Test
    public void shareButtonSendsAScreenshot() throws Exception {
        home.getRightButton().performClick();
        // The screenshot share starts its activity asynchronously; peek waits without removing the
        // intent that is read next.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }
}

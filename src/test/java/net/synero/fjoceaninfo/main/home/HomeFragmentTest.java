/*
 * Robolectric tests that run HomeFragment inside a bare FragmentActivity and read its forecasts
 * from the StubServer rule. Preferences, granted permissions and a simulated location fix are set
 * before start(), because the fragment reads them as it is created. startLocated() then blocks
 * until the top text names the located area 福州近海. The tests check that an area's cards fill in,
 * that chosen areas get their own tabs, that clicks start the right activities and that stored
 * module orders are followed. ForecastDataCache's cached root is the shared state: assertions read
 * it back, and refresh checks clear it so that a new load can be seen.
 */
package net.synero.fjoceaninfo.main.home;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;


import app.util.SharedPrefsUtils;
import dialoglib.TipDialogFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.airlineforecast.AirLineForecastActivity;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.tideforecast.TideForecastActivity;
import net.synero.fjoceaninfo.typhoon2.TyphoonWebActivity;
import net.synero.fjoceaninfo.voice.VoiceActivity;
import net.synero.fjoceaninfo.warning.WarningActivity;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.gridview.CustomGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PRO home tab against the stub server: a fix near Fuzhou falls in the area 福州近海 (PID 2).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * JUnit wraps every test in this rule; the area names, wave bands and temperatures asserted
     * below are the replies of this stub server.
     */
    @Rule
    public StubServer server = new StubServer();

    /**
     * One application context serves preferences, permission grants and the location shadow, so
     * values set through it before start() are the ones the fragment sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can end the lifecycle; a test that destroys the activity itself sets it
     * back to null.
     */
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private HomeFragment fragment;

    /**
     * Only valid after start(), since before then the fragment has no view and getView() returns
     * null.
     */
    private TextView text(int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Grants go to the application shadow and must be in place before start() for the fragment's
     * permission check to find them.
     */
    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
    }

    /**
     * setup() runs the activity through create, start and resume. commitNow adds the fragment
     * synchronously, so its view exists at once, and idling the main looper then runs whatever the
     * fragment posted while starting, such as dialogs.
     */
    private void start() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(119.6);
        fix.setLatitude(26.1);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation records the fix as the provider's last known location and hands it to
        // registered listeners, so a fix set before start() is already there when the fragment
        // asks.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
    }

    /** Started with a fix near Fuzhou, once its area is shown. */
    private void startLocated() throws InterruptedException {
        // True skips the explanation dialog; deniedLocationExplainsOnceThenUsesFuzhou starts with
        // false to get it.
        SharedPrefsUtils.putPreference(app, "isShowPermission", true);
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        fix();
        start();
        // This text changes to the area name only once the located forecast has arrived, so every
        // test built on this helper starts from a loaded page.
        waitUntil(() -> "福州近海".equals(text(R.id.home_top_tempare_text).getText().toString()));
    }

    @After
    public void tearDown() {
        // Skips a controller that was never built or was already destroyed by the test, so destroy
        // is not run twice.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void locatedAreaFillsTheCardsThenRefreshReloadsItByPid() throws Exception {
        startLocated();

        // Assertions compare the views with fields of this cached forecast instead of fixed
        // strings, so they follow the stub's data file.
        JSONObject root = ForecastDataCache.getCachedRoot();
        assertEquals(2, root.optJSONObject("SEAAREA").optInt("PID"));
        assertEquals("1.5-2.0", text(R.id.descView).getText().toString());
        assertEquals("水温：20.6℃", text(R.id.WaterTempView).getText().toString());
        // The wave container gets one child per entry it shows; any child means the wave data was
        // drawn.
        assertTrue(((ViewGroup) fragment.getView().findViewById(R.id.waveContainer)).getChildCount() > 0);
        assertEquals(root.optJSONObject("TIDE").optString("NAME"), text(R.id.tide_name).getText().toString());
        assertEquals(root.optJSONObject("FISHERY").optString("NAME"), text(R.id.fishery_state_title).getText().toString());
        assertEquals(root.optJSONObject("BEACH").optString("YCMC"), text(R.id.bath_bathing_text).getText().toString());
        assertEquals(root.optJSONArray("AIRLINE").optJSONObject(0).optString("LG"),
                text(R.id.airline_forecast_lg_value_text).getText().toString());
        assertTrue(text(R.id.tvContent).getText().toString().contains("风力"));

        // the typhoon ticker and the wave warning (蓝色 海浪) open their screens
        fragment.getView().findViewById(R.id.ll_typhoon).performClick();
        // getNextStartedActivity removes the intent it returns, so each click below is checked
        // against its own intent, in order.
        assertEquals(TyphoonWebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        fragment.getView().findViewById(R.id.home_top_warning_hl_radio).performClick();
        Intent warning = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarningActivity.class.getName(), warning.getComponent().getClassName());
        assertEquals("海浪预警", warning.getStringExtra("TYPE"));
        // EXTRA carries the warning as a JSON string whose DJ field is its level.
        assertEquals("蓝色", new JSONObject(warning.getStringExtra("EXTRA")).optString("DJ"));

        fragment.getView().findViewById(R.id.weatherView).performClick();
        assertEquals(VoiceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // pull to refresh loads the selected area again, now by its PID
        ForecastDataCache.setCachedRoot(null);
        fragment.onRefresh();
        waitUntil(() -> ForecastDataCache.getCachedRoot() != null);
        assertEquals(2, ForecastDataCache.getCachedRoot().optJSONObject("SEAAREA").optInt("PID"));
    }

    @Test
    public void deniedLocationExplainsOnceThenUsesFuzhou() throws Exception {
        // False makes start() show the explanation tip before any permission request.
        SharedPrefsUtils.putPreference(app, "isShowPermission", false);
        start();
        TipDialogFragment tip = null;
        for (androidx.fragment.app.Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof TipDialogFragment) tip = (TipDialogFragment) f;
        }
        // OK on the tip stores the flag; the permission request it triggers is posted and runs on
        // the idle below.
        tip.getDialog().findViewById(R.id.tvOK).performClick();
        assertEquals(true, SharedPrefsUtils.getPreference(app, "isShowPermission", false));

        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Both requested permissions are answered as denied through the activity, the same path a
        // real refusal takes. The fragment then falls back to Fuzhou and shows the toast checked
        // next.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("授权被拒绝,默认定位福州", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "福州近海".equals(text(R.id.home_top_tempare_text).getText().toString()));
    }

    @Test
    public void locationThatFindsNoFixCanBeCancelledToFuzhou() throws Exception {
        // Permissions are granted but no fix is simulated, so the search finds nothing and a retry
        // dialog opens; "否" declines it.
        SharedPrefsUtils.putPreference(app, "isShowPermission", true);
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(clickText(retry.getWindow().getDecorView(), "否"));
        assertEquals("使用默认定位:福州", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "福州近海".equals(text(R.id.home_top_tempare_text).getText().toString()));
    }

    @Test
    public void anAreaTheServerDoesNotKnowShowsNoData() throws Exception {
        // A stored chosen area with PID 999 becomes tab 1; selecting it loads that area, and the
        // toast reports that there is no data.
        SharedPrefsUtils.putPreference(app, "SY_CSXZ_CITY", "[{\"QYMC\":\"无此海区\",\"PID\":999}]");
        startLocated();
        fragment.getView().<ViewPager>findViewById(R.id.viewPager).setCurrentItem(1);
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBeachSheetDoesNotOpenAfterTheHomeIsLeft() throws Exception {
        startLocated();
        // The TestScheduler takes the place of the io scheduler only after the located load has
        // finished, so the beach sheet's work waits in it. The activity is then destroyed, and
        // triggerActions releases the work, so the sheet's result arrives after the home is gone.
        // reset() in finally gives later tests the normal schedulers back.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            fragment.getView().findViewById(R.id.bath_select_layout).performClick();
            controller.pause().stop().destroy();
            controller = null;
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog() instanceof ActionSheetView);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /**
     * Walks the view tree depth-first and clicks the first TextView whose text equals label
     * exactly. It returns performClick's result, and false when no view matches. Package-private
     * so other tests can click dialog buttons by their text.
     */
    static boolean clickText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    /**
     * Waits until the newest dialog is the action sheet, because the sheet may open only after the
     * area list has loaded.
     */
    private Dialog openAreaSheet() throws InterruptedException {
        fragment.getView().findViewById(R.id.home_top_area_layout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionSheetView);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anAreaChosenInThePickerGetsItsOwnTab() throws Exception {
        // An empty chosen list leaves the located area as the only tab before the picker opens.
        SharedPrefsUtils.putPreference(app, "SY_CSXZ_CITY", "");
        startLocated();

        Dialog sheet = openAreaSheet();
        CheckBox xiamen = null;
        // From index 1 on, each child of the sheet's content is an area group holding a grid.
        ViewGroup content = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.sheet_content)).getChildAt(0);
        for (int g = 1; g < content.getChildCount(); g++) {
            GridView grid = (CustomGridView) content.getChildAt(g).findViewById(R.id.about_grid_layout);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Each cell is inflated fresh from the adapter, so the checkbox found is bound to
                // that position's area; checking it is what the sheet reads on close.
                CheckBox box = grid.getAdapter().getView(i, null, grid).findViewById(R.id.check_item_box);
                if ("厦门近海".equals(box.getText().toString())) xiamen = box;
            }
        }
        xiamen.setChecked(true);
        // Closing stores the checked areas as JSON under SY_CSXZ_CITY and adds their tabs.
        sheet.findViewById(R.id.sheet_close).performClick();

        JSONArray chosen = new JSONArray(SharedPrefsUtils.getPreference(app, "SY_CSXZ_CITY", "").toString());
        assertEquals("厦门近海", chosen.getJSONObject(0).getString("QYMC"));
        ViewPager tabs = fragment.getView().findViewById(R.id.viewPager);
        shadowOf(Looper.getMainLooper()).idle();
        // Two tabs (the located one and 厦门近海), with the pager moved to the new one at index 1.
        assertEquals(2, tabs.getAdapter().getCount());
        assertEquals(1, tabs.getCurrentItem());
        waitUntil(() -> "1.0-2.0".equals(visibleWave(tabs)));
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.home_top_icon_arrow).getVisibility());

        // back on the located tab, a refresh asks for its own area, not the last one shown
        tabs.setCurrentItem(0);
        ForecastDataCache.setCachedRoot(null);
        fragment.onRefresh();
        waitUntil(() -> ForecastDataCache.getCachedRoot() != null);
        assertEquals(2, ForecastDataCache.getCachedRoot().optJSONObject("SEAAREA").optInt("PID"));
    }

    @Test
    public void aReusedPickerCellShowsOnlyItsOwnArea() throws Exception {
        // 厦门近海 is chosen before the sheet opens, so its cell starts checked.
        SharedPrefsUtils.putPreference(app, "SY_CSXZ_CITY", "[{\"QYMC\":\"厦门近海\",\"PID\":5}]");
        startLocated();
        Dialog sheet = openAreaSheet();
        ViewGroup content = (ViewGroup) ((ViewGroup) sheet.findViewById(R.id.sheet_content)).getChildAt(0);
        // groups 闽东 (宁德, 福州) and 闽南 (厦门, 漳州): the cell of 福州近海, the current area
        // (checked and locked), shown again for 宁德近海
        GridView east = content.getChildAt(1).findViewById(R.id.about_grid_layout);
        // Fuzhou's cell, built for position 1, is passed back as convertView for position 0. The
        // adapter must clear its checked and locked state when it rebinds the cell to 宁德近海.
        CheckBox box = east.getAdapter().getView(0, east.getAdapter().getView(1, null, east), east).findViewById(R.id.check_item_box);
        assertEquals("宁德近海", box.getText().toString());
        assertFalse(box.isChecked());
        assertTrue(box.isClickable());
        // the cell of 漳州近海 shown again for 厦门近海, which is chosen: 漳州近海 stays unchosen
        GridView south = content.getChildAt(3).findViewById(R.id.about_grid_layout);
        // Rebinding 漳州近海's cell to the chosen 厦门近海 checks it; the stored list read after closing
        // shows that this did not also choose 漳州近海.
        south.getAdapter().getView(0, south.getAdapter().getView(1, null, south), south);
        sheet.findViewById(R.id.sheet_close).performClick();
        JSONArray chosen = new JSONArray(SharedPrefsUtils.getPreference(app, "SY_CSXZ_CITY", "").toString());
        assertEquals(1, chosen.length());
        assertEquals("厦门近海", chosen.getJSONObject(0).getString("QYMC"));
    }

    @Test
    public void eachAreaTabShowsOnlyItsOwnWarningsAndBeach() throws Exception {
        // Two chosen areas give three tabs: 0 located, 1 莆田近海, 2 宁德近海.
        SharedPrefsUtils.putPreference(app, "SY_CSXZ_CITY", "[{\"QYMC\":\"莆田近海\",\"PID\":3},{\"QYMC\":\"宁德近海\",\"PID\":1}]");
        startLocated();
        ViewPager tabs = fragment.getView().findViewById(R.id.viewPager);
        ImageView surge = fragment.getView().findViewById(R.id.home_top_warning_tyf_radio);
        ImageView wave = fragment.getView().findViewById(R.id.home_top_warning_hl_radio);
        assertTrue(text(R.id.bath_bathing_text).isShown());

        // 莆田: storm surge and wave warnings, its beach closed
        tabs.setCurrentItem(1);
        // The wave band differs per area, so waiting for 莆田's band shows that its tab's data, not
        // the located one's, is on screen.
        waitUntil(() -> "2.0-2.5".equals(visibleWave(tabs)));
        assertTrue(surge.getDrawable() != null);
        assertFalse(text(R.id.bath_bathing_text).isShown());

        // 宁德: no warning, its beach open
        tabs.setCurrentItem(2);
        waitUntil(() -> "1.0-1.5".equals(visibleWave(tabs)));
        assertNull(surge.getDrawable());
        assertNull(wave.getDrawable());
        wave.performClick();
        // With no wave warning the click still starts an activity, but with an empty EXTRA.
        assertEquals("", shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA"));
        assertTrue(text(R.id.bath_bathing_text).isShown());

        // a site without a forecast picked in the beach sheet leaves the shown one and its picker
        fragment.getView().findViewById(R.id.bath_select_layout).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ActionSheetView);
        GridView sites = (GridView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_content)).getChildAt(0);
        // Position 2 in the beach sheet is the site without a forecast; its cell is inflated fresh
        // and clicked through the grid's item listener.
        sites.performItemClick(sites.getAdapter().getView(2, null, sites), 2, 2);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(text(R.id.bath_bathing_text).isShown());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    /**
     * instantiateItem hands back the page fragment for the current tab, so this reads that tab's
     * own wave text rather than the host's.
     */
    private String visibleWave(ViewPager tabs) {
        return ((androidx.fragment.app.Fragment) tabs.getAdapter().instantiateItem(tabs, tabs.getCurrentItem()))
                .getView().<TextView>findViewById(R.id.descView).getText().toString();
    }

    @Test
    public void modulesAndQuickEntriesFollowTheirStoredOrders() throws Exception {
        // The tip is skipped and no permission is granted; only the stored orders matter here.
        SharedPrefsUtils.putPreference(app, "isShowPermission", true);
        SharedPrefsUtils.putPreference(app, "MODULE_SYDZ_ORDER", "[{\"MODULE_NAME\":\"海上航线\"},{\"MODULE_NAME\":\"潮位预报\"}]");
        SharedPrefsUtils.putPreference(app, "MODULE_KJRK_ORDER", "[{\"MODULE_NAME\":\"潮汐预报\"},{\"MODULE_NAME\":\"海上航线\"}]");
        start();
        ViewGroup modules = fragment.getView().findViewById(R.id.moduleContainer);
        // One module view per entry of MODULE_SYDZ_ORDER, in stored order, so 海上航线's card comes
        // first.
        assertEquals(2, modules.getChildCount());
        modules.getChildAt(0).findViewById(R.id.airline_forecast_txt_plus_btn).performClick();
        assertEquals(AirLineForecastActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ViewPager entries = fragment.getView().findViewById(R.id.quick_entry_pager);
        // The first quick-entry page; its grid holds the entries of MODULE_KJRK_ORDER in order.
        GridView page = ((androidx.fragment.app.Fragment) entries.getAdapter().instantiateItem(entries, 0)).getView().findViewById(R.id.quick_entry_grid);
        assertEquals(2, page.getAdapter().getCount());
        View first = page.getAdapter().getView(0, null, page);
        assertEquals("潮汐预报", first.<TextView>findViewById(R.id.quick_entry_title).getText().toString());
        page.performItemClick(first, 0, 0);
        assertEquals(TideForecastActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ParamStore order = new ParamStore("MSG_SYDZ_UPDATE");
        order.put("MODULE_SYDZ_ORDER", new JSONArray("[{\"MODULE_NAME\":\"预报视频\"}]"));
        // The modules are rebuilt during postEvent itself, since the count is checked with no idle
        // in between.
        ParamStore.postEvent(order);
        assertEquals(1, modules.getChildCount());
        assertTrue(modules.getChildAt(0).findViewById(R.id.vediopreview) != null);
        ParamStore entriesOrder = new ParamStore("MSG_LMDZ_UPDATE");
        entriesOrder.put("MODULE_KJRK_ORDER", new JSONArray("[{\"MODULE_NAME\":\"台风\"}]"));
        ParamStore.postEvent(entriesOrder);
        // Unlike the modules, the quick entries change only after the main looper runs, and the
        // page is fetched again before counting.
        shadowOf(Looper.getMainLooper()).idle();
        page = ((androidx.fragment.app.Fragment) entries.getAdapter().instantiateItem(entries, 0)).getView().findViewById(R.id.quick_entry_grid);
        assertEquals(1, page.getAdapter().getCount());
    }

    @Test
    public void shareButtonSendsTheShareImage() {
        SharedPrefsUtils.putPreference(app, "isShowPermission", true);
        // Granted before start() so the share is checked without a permission prompt.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        fragment.getRightButton().performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }
}

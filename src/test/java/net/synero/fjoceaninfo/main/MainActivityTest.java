/*
 * Runs MainActivity under Robolectric against the stub server and checks each edition's drawer
 * menu, tab switching, back handling and the update offer. start() clears the shared forecast
 * cache, writes the edition to the VERSION preference and builds the activity; the helpers then
 * read the result through Robolectric's shadows: started intents, the visible fragment in
 * fl_content, and the drawer state once its animation has been drawn to an end. The update tests
 * poll, sleeping and idling the main looper, because the stub's reply reaches the main looper only
 * some time later.
 */
package net.synero.fjoceaninfo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StartApp;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.main.home.HomeFragment;
import net.synero.fjoceaninfo.main.products.ProductsFragment;
import net.synero.fjoceaninfo.main.share.ScreenshotShareFragment;
import net.synero.fjoceaninfo.update.UpdateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public StubServer server = new StubServer();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The edition is written before the build, so the activity starts in it; PUB gives six drawer
     * rows, PRO eight.
     */
    private MainActivity start(String edition) {
        // The home page's cached reply is process-wide; other tests leave product data there.
        ForecastDataCache.setCachedRoot(null);
        SharedPrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "VERSION", edition);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup left queued on the main looper before the test looks at the screen.
        idle();
        return main;
    }

    /** The drawer slides while it is drawn: draw it until its animation has ended. */
    private static void settle(View drawer) {
        // A 1x1 bitmap is enough, since only the drawing matters; 20 rounds of 50 ms give the
        // slide one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.getRootView().draw(canvas);
        }
    }

    /** The next screen started, past the permission requests that the home page makes. */
    private static String startedScreen(MainActivity main) {
        // Intents without a component, such as the permission requests, are skipped; null when no
        // explicit screen was started.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a fragment in fl_content that is not hidden counts, since switching tabs hides
            // fragments and keeps them.
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** Taps each drawer row; each opened screen with its "url" extra, if any. */
    private static List<String> openEachEntry(MainActivity main) {
        ListView menu = main.findViewById(R.id.lv_main_menu);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // getView builds a fresh row view to pass as the clicked view; position and id are
            // both the row index.
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            // Skips component-less intents queued before the one the row started.
            while (next.getComponent() == null) {
                next = shadowOf(main).getNextStartedActivity();
            }
            String url = next.getStringExtra("url");
            // The regex drops everything up to the last dot, so a PolicyWebActivity row with url u
            // gives "PolicyWebActivity u".
            opened.add(next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (url == null ? "" : " " + url));
        }
        return opened;
    }

    @Test
    public void theDrawerMenuOfEachEditionOpensItsScreens() {
        MainActivity main = start("PUB");
        // The version label must be 版本 followed by text ending in a dot and digits.
        assertTrue(((TextView) main.findViewById(R.id.tv_app_version)).getText().toString().matches("版本.+\\.\\d+"));
        List<String> pub = Arrays.asList("SuggestionFeedbackActivity", "EmergencyCallActivity", "UpdateActivity",
                "SecurityActivity", "PolicyWebActivity http://app-server.example/privacy/privacy.html",
                "PolicyWebActivity http://app-server.example/privacy/service.html");
        assertEquals(pub, openEachEntry(main));

        // Choosing PRO saves it to VERSION and adds the two customisation rows ahead of the PUB
        // ones.
        main.findViewById(R.id.rb_pro_version).performClick();
        idle();
        assertEquals("PRO", SharedPrefsUtils.getPreference(main, "VERSION", ""));
        List<String> pro = new ArrayList<>(Arrays.asList("HomeCustomizationActivity", "ListOrderActivity"));
        pro.addAll(pub);
        assertEquals(pro, openEachEntry(main));
        assertTrue(shown(main) instanceof HomeFragment);
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        settle(drawer);
        // The menu clicks may leave the drawer open or shut, so its state is recorded and the back
        // button only has to toggle it.
        boolean open = drawer.isDrawerOpen(Gravity.LEFT);
        ((HomeFragment) shown(main)).getBackButton().performClick();
        settle(drawer);
        assertEquals(!open, drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        MainActivity main = start("PUB");
        Fragment home = shown(main);
        // In PUB the home tab shows ScreenshotShareFragment; in PRO it is HomeFragment, as the
        // drawer test shows.
        assertTrue(home instanceof ScreenshotShareFragment);
        main.findViewById(R.id.tab_tool).performClick();
        idle();
        assertTrue(shown(main) instanceof ProductsFragment);
        main.findViewById(R.id.tab_home).performClick();
        idle();
        assertSame(home, shown(main));
        // The data and sub tabs each keep their own fragment instance.
        assertNotSame(main.getFragment(R.id.tab_data), main.getFragment(R.id.tab_sub));
    }

    @Test
    public void backClosesTheDrawerThenAsksForASecondPress() {
        MainActivity main = start("PUB");
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ((ScreenshotShareFragment) shown(main)).getBackButton().performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The first back press only closes the open drawer; the second shows the exit hint; the
        // third, right after it, finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() throws Exception {
        MainActivity main = start("PUB");
        Dialog dialog = null;
        // Polls up to 100 times at 50 ms, about five seconds, for a shown dialog with the update
        // text.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()
                    && StartApp.texts(latest.getWindow().getDecorView()).contains("发现新版本，跳转到更新界面进行更新？")) {
                dialog = latest;
            }
        }
        assertTrue(dialog != null);
        // The default true makes a missing key fail, so SILENCE must really have been written as
        // false.
        assertEquals(false, SharedPrefsUtils.getPreference(main, "SILENCE", true));
        java.util.ArrayList<View> buttons = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, "跳转", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the word, so only the view whose
        // whole text is 跳转 is clicked.
        for (View button : buttons) {
            if ("跳转".contentEquals(((TextView) button).getText())) {
                button.performClick();
            }
        }
        assertEquals(UpdateActivity.class.getName(), startedScreen(main));
    }

    @Test
    public void aRotationWhileTheUpdateCheckIsPendingOffersItOnTheNewScreenOnly() throws Exception {
        ForecastDataCache.setCachedRoot(null);
        SharedPrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "VERSION", "PUB");
        // Not drawn yet, so the main looper holds the first screen's reply until it is gone.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Gives the first screen's update check time to be answered before the recreate.
        Thread.sleep(500);
        // recreate() destroys the first instance and builds a new one, which makes its own check.
        MainActivity main = controller.recreate().get();
        List<Context> owners = new ArrayList<>();
        // Owners are rebuilt each round, and the loop ends once the new screen's dialog is among
        // them.
        for (int i = 0; i < 100 && !owners.contains(main); i++) {
            Thread.sleep(50);
            idle();
            owners.clear();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && StartApp.texts(dialog.getWindow().getDecorView()).contains("发现新版本，跳转到更新界面进行更新？")) {
                    // The dialog's context wraps its activity, so the base context names the
                    // screen that owns it.
                    owners.add(((ContextWrapper) dialog.getContext()).getBaseContext());
                }
            }
        }
        // Exactly the new screen: a dialog still owned by the destroyed one would add a second
        // entry.
        assertEquals(Arrays.asList(main), owners);
    }
}

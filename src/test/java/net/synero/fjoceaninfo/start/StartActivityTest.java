/*
 * Follows the start screen through its branches: first launch shows the consent dialog, agreeing
 * leads to the guide, and refusing closes the screen and asks again next time. With consent and a
 * stored edition the start screen goes straight to the main screen, unless it is left before its
 * delay ends. On an emulator it shows only an exit dialog. The guide tests check its four pages,
 * the edition stored by the last page and that this page survives a rotation. State passes between
 * runs through shared preferences read with pref.
 */
package net.synero.fjoceaninfo.start;

import static net.synero.fjoceaninfo.main.marine.MarineFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.SharedPrefsUtils;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StartApp;
import net.synero.fjoceaninfo.main.MainActivity;
import net.synero.fjoceaninfo.web.WebActivity;
import net.synero.fjoceaninfo.widget.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Reads a shared preference through SharedPrefsUtils; callers pass a default unlike the
     * expected value, so a missing write fails the assertion.
     */
    private static Object pref(String key, Object def) {
        return SharedPrefsUtils.getPreference(RuntimeEnvironment.getApplication(), key, def);
    }

    /**
     * Waits for the first fragment, the consent dialog, then idles the main looper so its dialog
     * is shown and its views exist; a different first fragment would fail the cast.
     */
    private static MessageDialog policyDialog(StartActivity start) throws InterruptedException {
        waitUntil(() -> start.getSupportFragmentManager().getFragments().size() > 0);
        Fragment dialog = start.getSupportFragmentManager().getFragments().get(0);
        shadowOf(Looper.getMainLooper()).idle();
        return (MessageDialog) dialog;
    }

    @Test
    public void firstStartAsksForConsentAndAgreeingLeadsToTheGuide() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        MessageDialog dialog = policyDialog(start);
        // The defaults 0 and "x" make sure the first start really wrote VERSION_CODE as 1 and
        // MODULE_KJRK_ORDER as an empty string.
        assertEquals(1, pref("VERSION_CODE", 0));
        assertEquals("", pref("MODULE_KJRK_ORDER", "x"));

        // A link of the policy text opens the web page.
        TextView message = dialog.getDialog().findViewById(R.id.tv_message);
        // URLSpans are skipped; the first other ClickableSpan is the policy link, clicked once.
        for (ClickableSpan span : ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)) {
            if (!(span instanceof URLSpan)) {
                span.onClick(message);
                break;
            }
        }
        Intent web = shadowOf(start).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app-server.example/privacy/privacy.html", web.getStringExtra("url"));

        // tvOK agrees: the flag is stored, the guide is started and the start screen finishes.
        dialog.getDialog().findViewById(R.id.tvOK).performClick();
        assertEquals(true, pref("is_agree_policy", false));
        assertEquals(GuideActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void disagreeingClosesAndAsksAgainNextTime() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // tvCancel refuses: the screen finishes and is_agree_policy stays false.
        policyDialog(start).getDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(start.isFinishing());
        assertEquals(false, pref("is_agree_policy", false));
        // A fresh start screen must show the dialog again, since no consent was stored.
        assertTrue(policyDialog(Robolectric.buildActivity(StartActivity.class).setup().get()).isAdded());
    }

    @Test
    public void withConsentAndAnEditionItGoesStraightToTheMainScreen() throws Exception {
        // With consent and VERSION both set, neither the consent dialog nor the guide is shown.
        SharedPrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "is_agree_policy", true);
        SharedPrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "VERSION", "PUB");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The move to the main screen comes after a delay, so the test waits until the screen
        // finishes.
        waitUntil(start::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        SharedPrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "is_agree_policy", true);
        SharedPrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "VERSION", "PUB");
        // Timers on the computation scheduler now run on this clock, moved by hand; io work runs
        // inline on trampoline.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
            // The screen is destroyed before the clock moves, so any start still pending fires
            // after destruction and must open nothing.
            start.pause().stop().destroy();
            // Advancing two seconds lets every delay pending on that clock fire.
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(start.get()).getNextStartedActivity());
        } finally {
            // reset restores every scheduler handler, so later tests get the real schedulers.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void anEmulatorGetsTheExitOnlyDialog() throws Exception {
        // Sets the static Build.FINGERPRINT to a value that the start screen's emulator check
        // matches.
        ReflectionHelpers.setStaticField(Build.class, "FINGERPRINT", "generic/sdk_phone/generic:15");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No consent fragment is added; the emulator dialog is all that shows, and StartApp.texts
        // collects the text in its window to find the message.
        assertEquals(0, start.getSupportFragmentManager().getFragments().size());
        assertTrue(StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("App检测到运行于模拟器中，请使用真机打开！"));
    }

    @Test
    public void theGuideShowsFourPagesAndItsLastPageStoresTheEdition() {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps without animation to index 3, the last of four pages; idling lets the pager settle
        // before its button is pressed.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // guide_btn_pub stores "PUB" as VERSION, starts the main screen and finishes the guide.
        guide.findViewById(R.id.guide_btn_pub).performClick();
        assertEquals("PUB", pref("VERSION", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theGuideKeepsItsLastPageAcrossARotation() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.guide_viewpager)).setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity; the restored pager must still be on the
        // last page for guide_btn_pro to be usable.
        Activity guide = controller.recreate().get();
        guide.findViewById(R.id.guide_btn_pro).performClick();
        assertEquals("PRO", pref("VERSION", ""));
        assertTrue(guide.isFinishing());
    }
}

/*
 * Robolectric test of the policy page: the activity opens the address passed as its "url" extra in
 * a WebFragment's WebView, and the test checks that the toolbar takes the page's title, that back
 * steps through the page history, and that confirming the withdraw dialog clears the app's user
 * data. Robolectric does not load web pages, so the test fires the WebChromeClient callback and
 * fills the WebView history through the shadow itself.
 */
package net.synero.fjoceaninfo.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.ViewFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PolicyWebActivityTest {
    private static final String PRIVACY = "http://app-server.example/privacy/privacy.html";

    @Test
    public void policyPageLoadsTitlesStepsBackAndWithdrawsConsent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PolicyWebActivity.class).putExtra("url", PRIVACY);
        PolicyWebActivity activity = Robolectric.buildActivity(PolicyWebActivity.class, intent).setup().get();
        // The WebFragment sits in the mHoleLayout container, and the test reads its webView field
        // directly.
        WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mHoleLayout);
        WebView webView = fragment.webView;
        assertEquals(PRIVACY, shadowOf(webView).getLastLoadedUrl());

        // no title extra: the page's title fills the toolbar
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "隐私政策");
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // back walks the page history before it closes the page
        shadowOf(webView).pushEntryToHistory(PRIVACY);
        shadowOf(webView).pushEntryToHistory("http://app-server.example/privacy/service.html");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(!activity.isFinishing());

        activity.findViewById(R.id.policy_privacy_exit).performClick();
        // Idling the main looper commits the dialog fragment's transaction. The tip is then
        // expected at index 1 in the fragment list, after the WebFragment at index 0.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // Tapping "确定" must lead to ActivityManager.clearApplicationUserData, which the
        // Robolectric shadow records.
        ViewFinder.findText(tip.requireDialog().getWindow().getDecorView(), "确定").performClick();
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertTrue(shadowOf(manager).isApplicationUserDataCleared());
    }
}

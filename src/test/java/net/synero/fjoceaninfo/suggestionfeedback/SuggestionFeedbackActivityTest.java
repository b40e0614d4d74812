/*
 * Sends a suggestion through the feedback screen to StubServer. An empty content is refused with a
 * toast; a filled form must reach the server with content, contact and a device string. The
 * success dialog appears once the answer is back, and confirming it closes the page.
 */
package net.synero.fjoceaninfo.suggestionfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.ViewFinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestionFeedbackActivityTest {
    @Rule
    public StubServer server = new StubServer();

    @Test
    public void suggestionIsSentWithTheDeviceAndTheSuccessClosesThePage() throws Exception {
        SuggestionFeedbackActivity activity = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
        // StubServer.start returns the running server; counting its suggestions first lets the
        // test find the new one by index, whatever earlier tests sent.
        int before = StubServer.start().suggestions().size();
        View submit = activity.findViewById(R.id.btn_submit);

        submit.performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("渔业海况请增加风向");
        ((EditText) activity.findViewById(R.id.edit_contact)).setText("13800000000");
        submit.performClick();
        TextView ok = null;
        // Polls for up to 250 × 20 ms = 5 seconds, idling the main looper so the answer's callback
        // can show its dialog, and stops as soon as a dialog with "提交成功" appears.
        for (int i = 0; i < 250 && ok == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() != null) {
                ok = ViewFinder.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功");
            }
        }
        assertTrue("success dialog", ok != null);
        Map<String, Object> sent = StubServer.start().suggestions().get(before);
        assertEquals("渔业海况请增加风向", sent.get("content"));
        assertEquals("13800000000", sent.get("contact"));
        // The device string is Build.BRAND, Build.MODEL and the SDK level joined by underscores,
        // as Robolectric reports them.
        assertEquals(Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.SDK_INT, sent.get("device"));

        // Confirming the success dialog with "确定" must finish the activity.
        ViewFinder.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Drives TestPage, a bare BaseActivity, through Robolectric to check what the base class gives
 * every page: starting under the application with a working back button, grey drawing when the
 * SILENCE preference is true, and a covered-screen warning toast one second after pausing, unless
 * a screen-off or home-key broadcast came before.
 */
package net.synero.fjoceaninfo.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import app.util.SharedPrefsUtils;
import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private static final String OVERLAY = "您的界面被覆盖，请确认当前环境是否安全";

    @Test
    public void startsBehindTheSignatureCheckWithItsTitleBar() {
        TestPage page = Robolectric.buildActivity(TestPage.class).setup().get();
        // BaseApplication.instance is the page's own application object.
        assertEquals(BaseApplication.instance, page.getApplication());
        page.findViewById(R.id.buttonBack).performClick();
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void silenceDrawsTheResumedWindowGrey() {
        View plain = Robolectric.buildActivity(TestPage.class).setup().get().getWindow().getDecorView();
        // Without SILENCE the decor view has no layer; with it the base class gives the view a
        // hardware layer with a colour filter.
        assertEquals(View.LAYER_TYPE_NONE, plain.getLayerType());

        // Robolectric resets shared preferences between tests, so this flag holds for this test
        // only.
        SharedPrefsUtils.putPreference(RuntimeEnvironment.getApplication(), "SILENCE", true);
        View decor = Robolectric.buildActivity(TestPage.class).setup().get().getWindow().getDecorView();
        assertEquals(View.LAYER_TYPE_HARDWARE, decor.getLayerType());
        // mLayerPaint is View's private field for the paint passed with a layer type; View has no
        // getter, so it is read by reflection.
        Paint paint = ReflectionHelpers.getField(decor, "mLayerPaint");
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) paint.getColorFilter()).getColorMatrix(matrix);
        float[] m = matrix.getArray();
        // every colour channel becomes the same mix of red, green and blue: grey
        assertArrayEquals(Arrays.copyOfRange(m, 0, 5), Arrays.copyOfRange(m, 5, 10), 1e-6f);
        assertArrayEquals(Arrays.copyOfRange(m, 0, 5), Arrays.copyOfRange(m, 10, 15), 1e-6f);
    }

    @Test
    public void warnsOneSecondAfterThePageIsCovered() {
        ActivityController<TestPage> page = Robolectric.buildActivity(TestPage.class).setup();
        page.pause();
        // 900 ms pass with no toast and the next 100 ms bring the warning, so the delay is over
        // 900 ms and at most 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(OVERLAY, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noWarningAfterHomeOrScreenBroadcasts() {
        ActivityController<TestPage> page = Robolectric.buildActivity(TestPage.class).setup();
        page.pause();
        // A screen-off broadcast after the pause marks it as the user's own, so the timed warning
        // never fires.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getLatestToast());

        // A home press is reported while the page is still shown, so the broadcast is sent while
        // resumed and the pause follows.
        page.resume();
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        RuntimeEnvironment.getApplication().sendBroadcast(home);
        // Delivers the broadcast to its receiver before the pause runs.
        shadowOf(Looper.getMainLooper()).idle();
        page.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(ShadowToast.getLatestToast());
    }
}

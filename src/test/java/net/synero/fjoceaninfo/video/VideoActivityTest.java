/*
 * Opens the video screen with the StubServer and SyncRx rules. Off Wi-Fi, a confirm dialog comes
 * before playback. Only after its continue button does the player get the server's video URL, the
 * IJK media class and the title. The player registers as the current Jzvd, and pausing the screen
 * clears that.
 */
package net.synero.fjoceaninfo.video;

import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.SyncRx;
import net.synero.fjoceaninfo.ViewFinder;
import net.synero.fjoceaninfo.video.core.JZMediaIjk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Rule
    public StubServer server = new StubServer();

    @Rule
    public SyncRx rx = new SyncRx();

    @Test
    public void offWifiAsksFirstThenPlaysTheServersVideoUntilPaused() throws Exception {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity activity = controller.get();
        JzvdStd player = activity.findViewById(R.id.videoplayer);
        // No source is set while the dialog is unanswered.
        assertNull(player.jzDataSource);

        ViewFinder.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续观看").performClick();
        // The video URL points at the stub server's own port.
        assertEquals("http://127.0.0.1:" + StubServer.start().port() + "/video/forecast_0601.mp4",
                player.jzDataSource.getCurrentUrl());
        assertSame(JZMediaIjk.class, player.mediaInterfaceClass);
        assertEquals("福建海洋预报 6月1日", ((TextView) activity.findViewById(R.id.labelTitle)).getText().toString());
        assertSame(player, Jzvd.CURRENT_JZVD);

        // The player is not in full screen, so back is not consumed.
        assertFalse(Jzvd.backPress());
        controller.pause();
        // Pausing the screen releases the player and clears the current one.
        assertNull(Jzvd.CURRENT_JZVD);
    }
}

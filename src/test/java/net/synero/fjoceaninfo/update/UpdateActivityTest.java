/*
 * Exercises the update screen against StubServer. The update button fetches the offered version. A
 * newer version is confirmed in a dialog, downloaded, and handed to the package installer through
 * a file-provider URI. An installed version at or above the offer only gets a toast. The title's
 * right button shares the app logo through the media store, and a store that cannot be written
 * shows a toast and starts nothing. await() sleeps between checks while draining the main looper,
 * because the fetch and download finish outside the test thread and post their results back.
 */
package net.synero.fjoceaninfo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.function.BooleanSupplier;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.StubServer;
import net.synero.fjoceaninfo.ViewFinder;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Rule
    public StubServer server = new StubServer();

    /**
     * Polls up to 250 times at 20 ms, about five seconds, and fails the test if the condition
     * never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 250 && !ok; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The download is written to storage, so both storage permissions are granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();

        activity.findViewById(R.id.btn_update).performClick();
        String offer = "1. 更新海况数据\n2. 修复已知问题\n是否进行更新？";
        // Waits for the confirm dialog that shows the served release notes as its message.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ViewFinder.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), offer) != null);
        ViewFinder.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("net.synero.fjoceaninfo.fileprovider", install[0].getData().getAuthority());
        // The test accepts the downloaded file in either the external or the internal cache
        // directory.
        File apk = new File(activity.getExternalCacheDir(), "fjoceaninfo-2.0.0.apk");
        if (!apk.exists()) {
            apk = new File(activity.getCacheDir(), "fjoceaninfo-2.0.0.apk");
        }
        // The full served package, 20000 bytes, must have been written.
        assertEquals(20000, apk.length());
        // the progress dialog is closed
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sameOrNewerInstalledVersionIsCurrent() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo("net.synero.fjoceaninfo", 0);
        // Raises the installed version code to 200 and reinstalls the package, so the served
        // version is not newer.
        info.versionCode = 200;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();

        activity.findViewById(R.id.btn_update).performClick();
        await(() -> "当前已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the waiting dialog, so no offer dialog followed it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaittingDialog);
    }

    @Test
    public void shareButtonSharesTheAppLogo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();

        activity.getRightButton().performClick();
        // A chooser wrapping the send intent is started at once, with no network wait.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void aLogoTheMediaStoreCannotTakeIsNotShared() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // the media store cannot open its first new picture for writing (e.g. a full storage)
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), () -> {
                    throw new IllegalStateException("No space left on device");
                });
        activity.getRightButton().performClick();
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
        // No share is started after the failure.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Runs the app's launcher activity as a Robolectric test so its first screen can be looked at
 * without a device. It starts the stub server, lets the main looper settle, and prints the visible
 * texts of the screen, or also of a showing dialog, which then replaces it. It then draws that
 * view into a PNG; native graphics mode makes the drawing produce real pixels.
 */
package net.synero.fjoceaninfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the stub data server, then the launcher activity that the manifest declares,
 * started by Robolectric as the app's host, behind the signature check (TestApplication). It prints the texts
 * of the screen that shows and saves a picture of it to target/start-screen.png.
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The texts of the visible text views under a view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view ends the walk for its whole subtree. Each text view is listed
        // before its children, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        StubServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The launcher class comes from the manifest's launch intent rather than a fixed name, so
        // the command follows whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The screen settles: the splash's timer and the server's replies arrive on the main thread.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            // About two seconds in all: 40 rounds of 50 ms, each running what is due on the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getName());
        texts(screen).forEach(System.out::println);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is printed as well and becomes the view that is drawn.
        if (dialog != null && dialog.isShowing()) {
            screen = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            texts(screen).forEach(System.out::println);
        }
        // The bitmap is at least 1×1 because createBitmap rejects a zero size, which a view that
        // was never laid out has.
        Bitmap picture = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory has to exist
        // there for the stream to open.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + file.getAbsolutePath());
    }
}

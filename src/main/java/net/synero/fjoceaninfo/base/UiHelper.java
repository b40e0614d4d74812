/*
 * Holds helpers for the views a page builds into its layout: a short toast and starting a screen
 * through the hosting activity. dismissDialog does nothing here, so a subclass that opens dialogs
 * or sheets overrides it to close them.
 */
package net.synero.fjoceaninfo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Base of the views that a page builds into its own layout (home modules, pickers): they show
 * messages and open screens through the page's activity.
 */
public class UiHelper {

    public void showToast(Context context, String message) {
        // Any context works here, not only an activity.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the screen with the title under "TYPE" and the extra under "EXTRA", as
     * BaseFragment2.openActivity does.
     */
    public void startActivityWithExtras(Activity activity, String title, Class<? extends Activity> target, String extra) {
        // The target reads the title from "TYPE" and the extra from "EXTRA"; a null extra still
        // puts the key, with a null value.
        Intent intent = new Intent(activity, target);
        intent.putExtra("TYPE", title);
        intent.putExtra("EXTRA", extra);
        activity.startActivity(intent);
    }

    /**
     * Closes the dialogs and sheets the view opened; the page calls it when it goes away.
     */
    public void dismissDialog() {
    }
}

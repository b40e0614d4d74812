/*
 * Holds one drawer menu entry: the icon and title that MenuAdapter shows, plus the activity class
 * and optional extras that MainActivity's click listener uses to build the launch Intent.
 */
package net.synero.fjoceaninfo.main;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

public class MenuItem {

    private Drawable icon = null;

    private String title = null;

    /**
     * May be null; the click listener attaches extras only when they are present.
     */
    private Bundle extras = null;

    private Class<? extends Activity> targetActivity = null;

    public MenuItem(Drawable icon, String title, Class<? extends Activity> targetActivity,
                    Bundle extras) {
        this.icon = icon;
        this.title = title;
        this.targetActivity = targetActivity;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public String getTitle() {
        return title;
    }

    public Class<? extends Activity> getTargetActivity() {
        return targetActivity;
    }

    public Drawable getIcon() {
        return icon;
    }

}

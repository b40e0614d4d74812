/*
 * Holds one tile of the products grid: its label, icon and the Activity class started on tap. An
 * item made without calling the setters, as the grid adapter pads with, has all three null.
 */
package net.synero.fjoceaninfo.main.products;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class ProductItem {

    private Drawable icon;
    private String name;
    private Class<? extends Activity> activity;

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setActivity(Class<? extends Activity> activity) {
        this.activity = activity;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }


}

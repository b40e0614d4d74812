/*
 * Builds a solid rounded-rectangle GradientDrawable from a colour and a pixel radius, so a view
 * gets a rounded background without an XML shape.
 */
package base.common.ui.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Plain shape drawables built in code.
 */
public final class ShapeDrawables {

    /**
     * A rectangle filled with color whose corners are rounded by radiusPx.
     */
    public static Drawable roundRect(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The radius is in pixels and applies to all four corners; 0 leaves them square.
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
}

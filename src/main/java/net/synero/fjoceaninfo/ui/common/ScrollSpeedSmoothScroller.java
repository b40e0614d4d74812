/*
 * Smooth scroller whose only change from LinearSmoothScroller is its scroll speed, taken from the
 * owning layout manager.
 */
package net.synero.fjoceaninfo.ui.common;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller of ScrollSpeedLinearLayoutManger: scrolls at the manager's MILLISECONDS_PER_INCH.
 */
class ScrollSpeedSmoothScroller extends LinearSmoothScroller {
    private final ScrollSpeedLinearLayoutManger layoutManager;

    ScrollSpeedSmoothScroller(ScrollSpeedLinearLayoutManger layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Time per pixel is milliseconds per inch divided by density. Example: a value of 25 at
        // density 2 gives 12.5 ms per pixel, and a larger value scrolls more slowly.
        return layoutManager.MILLISECONDS_PER_INCH / displayMetrics.density;
    }
}

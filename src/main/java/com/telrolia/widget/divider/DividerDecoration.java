/*
 * Builds a LinearDividerItemDecoration whose divider is a colour resource rather than a drawable.
 */
package com.telrolia.widget.divider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.core.content.ContextCompat;

/**
 * One-pixel divider in a colour resource between the rows of a list laid out in the given
 * orientation (only vertical lists get dividers).
 */
public class DividerDecoration extends LinearDividerItemDecoration {

    public DividerDecoration(Context context, int orientation, int colorRes, boolean showLastDivider) {
        // The orientation picks the gap: a vertical list gets a 1px gap filled with the colour,
        // any other orientation a gap of 0, so nothing shows.
        super(new ColorDrawable(ContextCompat.getColor(context, colorRes)),
                orientation == androidx.recyclerview.widget.RecyclerView.VERTICAL ? 1 : 0, showLastDivider);
    }
}

/*
 * Draws a divider under the rows of a RecyclerView. getItemOffsets reserves gap pixels below each
 * row that gets one, and onDraw fills that space with the drawable across the list's padded width.
 * Both ask hasDivider, so the reserved space and the drawing always match.
 */
package com.telrolia.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the rows of a vertical list: a gap of gapPx below each row, filled with the
 * divider drawable. The last row gets one only when showLastDivider is set.
 */
public class LinearDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int gap;
    private final boolean showLastDivider;

    public LinearDividerItemDecoration(Context context, int gapPx, int drawableRes, boolean showLastDivider) {
        this(ContextCompat.getDrawable(context, drawableRes), gapPx, showLastDivider);
    }

    LinearDividerItemDecoration(Drawable divider, int gapPx, boolean showLastDivider) {
        this.divider = divider;
        this.gap = gapPx;
        this.showLastDivider = showLastDivider;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        // A child being removed has NO_POSITION (-1), which is below count - 1 whenever the list
        // has rows, so it keeps its divider.
        int position = parent.getChildAdapterPosition(child);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get a divider and position 4 only when showLastDivider is
        // set; with no adapter count is 0, so showLastDivider alone decides.
        return showLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset, which pushes the next row down by gap.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? gap : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Dividers span between the list's left and right padding, not its full width.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // Starts below the child's bottom margin, where the offset space reserved above
            // begins, so the divider never covers the margin.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + gap);
            divider.draw(c);
        }
    }
}

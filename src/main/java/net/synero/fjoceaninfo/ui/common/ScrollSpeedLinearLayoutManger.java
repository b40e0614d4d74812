/*
 * Makes RecyclerView smooth scrolls run through a ScrollSpeedSmoothScroller instead of the default
 * scroller, and otherwise keeps the usual linear layout.
 */
package net.synero.fjoceaninfo.ui.common;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可控制滚动速度的LinearLayoutManager
 */

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager{
    float MILLISECONDS_PER_INCH = 0.03f;
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on each call from this manager and the RecyclerView's context,
        // then aimed at the requested adapter position.
        RecyclerView.SmoothScroller smoothScroller = new ScrollSpeedSmoothScroller(this, recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}

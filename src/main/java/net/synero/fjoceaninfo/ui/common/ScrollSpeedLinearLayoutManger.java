package net.synero.fjoceaninfo.ui.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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
    public void a(RecyclerView recyclerView, RecyclerView.s state, int position) {
        RecyclerView.r smoothScroller = new ScrollSpeedSmoothScroller(this, recyclerView.getContext());
        smoothScroller.c(position);
        b(smoothScroller);
    }
}

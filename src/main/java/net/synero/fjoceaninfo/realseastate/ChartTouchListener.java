/*
 * Touch hook on the graph fragment's chart. It adjusts only the chart's label spacing and never
 * consumes the touch.
 */
package net.synero.fjoceaninfo.realseastate;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps one x label per 12 hours at the chart's current scale; the event goes on.
 */
final class ChartTouchListener implements View.OnTouchListener {

    private final RealSeaStateGraphFragment fragment;

    ChartTouchListener(RealSeaStateGraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float scaleX = fragment.chart.getScaleX();
        // Example: at scale 1 this skips 719 labels, and at scale 2 it skips 359. Past a scale of
        // 720 the value falls below zero and the cast truncates it toward 0.
        fragment.chart.getXAxis().setLabelsToSkip((int) (720 / scaleX - 1));
        // Returning false passes the event on to the chart's own touch handling.
        return false;
    }
}

// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves; written from the app's callers.
package com.github.mikephil.charting.utils;

/** The chart's drawing area, handed to value formatters. */
public class ViewPortHandler {
    public float left, top, right, bottom;

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}

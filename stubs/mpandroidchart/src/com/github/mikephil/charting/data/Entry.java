// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves; written from the app's callers.
package com.github.mikephil.charting.data;

/** One point: a y value at the index of an x label. */
public class Entry {
    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}

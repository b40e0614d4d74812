/*
 * Runs on every map touch, reads the map's scale per pixel and flips the fragment's showLabel
 * flag, calling setLayer with the current type whenever the flag changes.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate;

import android.view.MotionEvent;

import com.amap.api.maps2d.AMap;

/**
 * Shows the station labels once the map scale drops below 100 and hides them once it rises above
 * 100, redrawing the current layer only when the threshold is crossed.
 */
final class MapTouchListener implements AMap.OnMapTouchListener {

    private final RealSeaStateMapFragment fragment;

    MapTouchListener(RealSeaStateMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        float scale = fragment.aMap.getScalePerPixel();
        // Checking the flag first keeps setLayer from running on every touch. At exactly 100
        // neither branch runs: a scale of 80 after 120 turns labels on, and 100 changes nothing.
        if (!fragment.showLabel && scale < 100) {
            fragment.showLabel = true;
            fragment.setLayer(fragment.currentType);
        }
        if (fragment.showLabel && scale > 100) {
            fragment.showLabel = false;
            fragment.setLayer(fragment.currentType);
        }
    }
}

/*
 * Lets IndicatorView draw any kind of mark. The view asks which edge and how tall, computes the
 * span from the tab bounds, then calls draw with that rectangle.
 */
package net.synero.fjoceaninfo.viewpager;

import android.graphics.Canvas;

/**
 * The mark under (or over) the selected tab of an IndicatorView; it slides along as the pages
 * scroll.
 */
public interface ScrollBar {

    enum Position {
        TOP, BOTTOM
    }

    Position getPosition();

    /** Height of the mark in pixels. */
    int getHeight();

    /** Draws the mark over the given span of the indicator. */
    void draw(Canvas canvas, float left, float top, float right, float bottom);
}

/*
 * Paints the indicator's sliding mark as a filled rectangle in one colour. It gives IndicatorView
 * the fixed height and edge it needs to place the span before draw is called.
 */
package net.synero.fjoceaninfo.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A plain bar of one colour.
 */
public class ColorScrollBar implements ScrollBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final Position position;

    public ColorScrollBar(Context context, int color, int height, Position position) {
        paint.setColor(color);
        this.height = height;
        this.position = position;
    }

    @Override
    public Position getPosition() {
        return position;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        // The rectangle fills the whole span IndicatorView computed, so the mark is as wide as the
        // tab under it, or the blend of two tabs while scrolling.
        canvas.drawRect(left, top, right, bottom, paint);
    }
}

/*
 * Draws one filled rectangle from the left edge whose width is the stored share of the view width.
 * setProgress and setColor both invalidate, so the next draw shows the change.
 */
package com.telrolia.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin horizontal bar that fills its width by progress (0-100) in one colour.
 */
public class HorizentalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public HorizentalProgressBar(Context context) {
        this(context, null);
    }

    public HorizentalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour used until setColor is called.
        paint.setColor(Color.parseColor("#1565C0"));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0–100: -5 is stored as 0 and 150 as 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The product is divided as a float, so partial widths keep their fraction; 300px wide at
        // 33 ends at 99px.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}

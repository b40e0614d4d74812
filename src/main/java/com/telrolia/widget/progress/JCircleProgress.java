/*
 * Turns the whole view with an ObjectAnimator on its rotation property while onDraw paints the
 * same arc every time, so the gap in the ring appears to circle. The animator starts whenever the
 * view is attached and runs until stopAnimation cancels it.
 */
package com.telrolia.widget.progress;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate loading ring: a quarter arc that turns until stopAnimation.
 */
public class JCircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animates the View's own rotation property from 0 to 360 degrees, so the canvas drawing never
     * has to change.
     */
    private final ObjectAnimator spin = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);

    public JCircleProgress(Context context) {
        this(context, null);
    }

    public JCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1565C0"));
        paint.setStyle(Paint.Style.STROKE);
        // 4dp converted to pixels.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        spin.setDuration(1000);
        // One turn per second, repeated without end at constant speed.
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts on each attach, so a cancelled spin begins again from 0 if the view is attached
        // again.
        spin.start();
    }

    public void stopAnimation() {
        spin.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting the oval by the stroke width keeps it
        // inside the view.
        float inset = paint.getStrokeWidth();
        // Sweeps 270 degrees from the three o'clock position, leaving a 90-degree gap.
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, 0, 270, false, paint);
    }
}

/*
 * Draws a circular progress gauge. A light grey full ring is the track, a primary-coloured arc
 * over it starts at 12 o'clock, and the value sits as text in the middle. setProgress clamps the
 * value and redraws. Stroke and text sizes scale with screen density.
 */
package net.synero.fjoceaninfo.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import net.synero.fjoceaninfo.R;

/**
 * Ring that fills clockwise by progress (0-100), with the percentage in its middle.
 */
public class CircleProgress extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels; at density 2 the stroke is 12 px.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(getResources().getColor(R.color.colorPrimary));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Example: 130 becomes 100 and -5 becomes 0, so the arc never exceeds a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half of a stroke falls outside its oval, so insetting by a full stroke width keeps the
        // ring inside the view.
        float inset = arcPaint.getStrokeWidth();
        // The smaller side is used, so on a non-square view the ring sits in the top-left square.
        float size = Math.min(getWidth(), getHeight());
        canvas.drawArc(inset, inset, size - inset, size - inset, 0, 360, false, trackPaint);
        // -90 degrees is 12 o'clock, and each percent is 3.6 degrees. So 25 sweeps 90 degrees
        // clockwise, to 3 o'clock.
        canvas.drawArc(inset, inset, size - inset, size - inset, -90, progress * 3.6f, false, arcPaint);
        // Lowering the baseline by a third of the text size roughly centres the digits vertically.
        canvas.drawText(progress + "%", size / 2, size / 2 + textPaint.getTextSize() / 3, textPaint);
    }
}

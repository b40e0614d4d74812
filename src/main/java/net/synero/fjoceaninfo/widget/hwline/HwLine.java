/*
 * Maps one period's high and low onto a vertical scale shared with other views. setMaxHw and
 * setMinHw give the common top and bottom, and setData gives this view's values. onDraw turns both
 * values into y positions, joins them with a line, marks each end with a dot and labels it. None
 * of the setters invalidate, and nothing is drawn until setData has been called once.
 */
package net.synero.fjoceaninfo.widget.hwline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

import net.synero.fjoceaninfo.R;

/**
 * 温度柱: one period's high and low as a bar between two dots, placed within the range that all
 * periods share (setMaxHw, setMinHw), with the values written above and below.
 */
public class HwLine extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * "0.#" keeps at most one decimal and drops a trailing zero: 21.0 prints as 21 and 21.46 as
     * 21.5.
     */
    private final DecimalFormat format = new DecimalFormat("0.#");
    private double maxHw;
    private double minHw;
    private double max;
    private double min;
    private boolean hasData;

    public HwLine(Context context) {
        this(context, null);
    }

    public HwLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.text_size_caption));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Top of the range shared by all periods. */
    public void setMaxHw(double maxHw) {
        this.maxHw = maxHw;
    }

    /** Bottom of the range shared by all periods. */
    public void setMinHw(double minHw) {
        this.minHw = minHw;
    }

    /** This period's high and low. */
    public void setData(double max, double min) {
        this.max = max;
        this.min = min;
        this.hasData = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData) {
            return;
        }
        float text = paint.getTextSize();
        // Two text heights are kept above and below for the labels, so the scale spans the view
        // height minus four text heights.
        float top = text * 2;
        float height = getHeight() - 4 * text;
        // Equal shared bounds would divide by zero, so 1 is used instead.
        double range = maxHw - minHw == 0 ? 1 : maxHw - minHw;
        float x = getWidth() / 2f;
        // Example: a shared range of 10–30, a height of 200 and a high of 25 give (30-25)/20*200 =
        // 50 px below top. Values outside the shared range fall outside the scale area.
        float yMax = (float) (top + (maxHw - max) / range * height);
        float yMin = (float) (top + (maxHw - min) / range * height);
        canvas.drawLine(x, yMax, x, yMin, paint);
        // The dot radius equals the stroke width, so each dot is twice as wide as the line.
        canvas.drawCircle(x, yMax, paint.getStrokeWidth(), paint);
        canvas.drawCircle(x, yMin, paint.getStrokeWidth(), paint);
        canvas.drawText(format.format(max) + "°", x, yMax - text * 0.6f, paint);
        canvas.drawText(format.format(min) + "°", x, yMin + text * 1.4f, paint);
    }
}

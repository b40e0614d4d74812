// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves; written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A plain line chart: holds its LineData and draws each series as a polyline over the x labels, with
 * the left axis scaled to the data, every (labelsToSkip + 1)-th x label, a legend and the description.
 * No gestures, zoom, highlighting or animation.
 */
public class LineChart extends View {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn, even when enabled, whereas MPAndroidChart draws the right axis by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String description = "Description";
    private float descriptionX = Float.NaN, descriptionY = Float.NaN;
    private float descriptionTextSize = 24f;
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    private boolean drawGridBackground = true;
    /**
     * Only stored: the chart handles no touch, drag, pinch or scale, whatever these are set to.
     */
    private boolean touchEnabled = true, pinchZoom, dragEnabled = true, scaleEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Drops the data; the chart then shows its no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setDescriptionPosition(float x, float y) {
        this.descriptionX = x;
        this.descriptionY = y;
    }

    public void setDescriptionTextSize(float size) {
        this.descriptionTextSize = size;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        this.noDataTextDescription = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), text = 12 * getResources().getDisplayMetrics().density;
        paint.setTextSize(text);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff808080);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.getDataSetCount() == 0) {
            canvas.drawText(noDataText, w / 2, h / 2, paint);
            if (noDataTextDescription != null) {
                canvas.drawText(noDataTextDescription, w / 2, h / 2 + text * 1.5f, paint);
            }
            return;
        }
        float left = text * 3, top = text * 2, right = w - text, bottom = h - text * 2;
        viewPortHandler.set(left, top, right, bottom);
        if (drawGridBackground) {
            paint.setColor(0xfff0f0f0);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // The range runs exactly from the lowest to the highest value, and the extreme points
        // touch the plot's edges; MPAndroidChart adds space above and below (10% each by default).
        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                yMin = Math.min(yMin, set.getEntryForIndex(i).getVal());
                yMax = Math.max(yMax, set.getEntryForIndex(i).getVal());
            }
        }
        if (yMin >= yMax) {
            yMin = yMin > yMax ? 0 : yMin - 1;
            yMax = yMin + 2;
        }
        float xSpan = Math.max(1, data.getXValCount() - 1);
        // every (labelsToSkip + 1)-th x label with its vertical grid line
        float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + text * 1.2f : top - text * 0.4f;
        for (int i = 0; i < data.getXValCount(); i += xAxis.getLabelsToSkip() + 1) {
            float x = left + (right - left) * i / xSpan;
            String label = data.getXVals().get(i);
            if (xAxis.getValueFormatter() != null) {
                label = xAxis.getValueFormatter().getXValue(label, i, viewPortHandler);
            }
            drawLabel(canvas, label, x, labelY, Paint.Align.CENTER);
            drawGridLine(canvas, xAxis, x, top, x, bottom);
        }
        // the left axis: five values with their horizontal grid lines
        for (int i = 0; i <= 4; i++) {
            float y = bottom - (bottom - top) * i / 4;
            if (axisLeft.isEnabled()) {
                drawLabel(canvas, String.valueOf(Math.round((yMin + (yMax - yMin) * i / 4) * 100) / 100f), left - 4, y, Paint.Align.RIGHT);
            }
            drawGridLine(canvas, axisLeft, left, y, right, y);
        }
        drawAxisLine(canvas, xAxis, left, labelY < bottom ? top : bottom, right, labelY < bottom ? top : bottom);
        drawAxisLine(canvas, axisLeft, left, top, left, bottom);
        // one polyline per series, and its colour and label in the legend along the top
        boolean legendRight = legend.getPosition().name().endsWith("RIGHT");
        float legendX = legendRight ? right : left;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (right - left) * e.getXIndex() / xSpan;
                float y = bottom - (bottom - top) * (e.getVal() - yMin) / (yMax - yMin);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, paint);
            String label = set.getLabel() == null ? "" : set.getLabel();
            float width = text * 1.5f + paint.measureText(label);
            float x = legendRight ? legendX - width : legendX;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, text * 0.4f, x + text * 0.8f, text * 1.2f, paint);
            drawLabel(canvas, label, x + text, text * 1.2f, Paint.Align.LEFT);
            legendX += legendRight ? -width : width;
        }
        if (description != null && !description.isEmpty()) {
            paint.setTextSize(descriptionTextSize * getResources().getDisplayMetrics().density);
            drawLabel(canvas, description, Float.isNaN(descriptionX) ? right : descriptionX,
                    Float.isNaN(descriptionY) ? bottom - text : descriptionY, Paint.Align.RIGHT);
        }
    }

    private void drawLabel(Canvas canvas, String label, float x, float y, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff000000);
        paint.setTextAlign(align);
        canvas.drawText(label, x, y, paint);
    }

    private void drawAxisLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        if (axis.isEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(axis.getAxisLineWidth());
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x0, y0, x1, y1, paint);
        }
    }

    /** A grid line in the axis' grid colour (dashed if so set) where the axis draws its grid. */
    private void drawGridLine(Canvas canvas, AxisBase axis, float x0, float y0, float x1, float y1) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        float[] dash = axis.getGridDash();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(axis.getGridColor());
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
        canvas.drawLine(x0, y0, x1, y1, paint);
        paint.setPathEffect(null);
    }
}

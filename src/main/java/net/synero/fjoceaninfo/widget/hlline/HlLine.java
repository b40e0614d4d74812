/*
 * Draws two water-level polylines, an upper and a lower series, on one shared vertical scale.
 * setData stores both lists and measures the value range. onDraw turns that range into a
 * whole-pixel step per 0.1 unit and passes it to one drawing pass per series. Both passes put
 * point i in the same column, mark it with a dot and a metre label, and join the points with a
 * line. Labels sit above the dots for the upper series and below them for the lower one.
 */
package net.synero.fjoceaninfo.widget.hlline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.util.AndroidUtils;

/**
 * 水位线折线图
 */

public class HlLine extends View {

    /**
     * 绘制线画笔
     */
    private Paint linePaint = null;

    /**
     * 绘制点画笔
     */
    private Paint pointPaint = null;

    /**
     * 最大值
     */
    private double maxValue = -Double.MAX_VALUE;

    /**
     * 最小值
     */
    private double minValue = Double.MAX_VALUE;

    /**
     * 最高水位
     */
    private ArrayList<Double> upperValues = null;
    /**
     * 最低水位
     */
    private ArrayList<Double> lowerValues = null;

    /**
     * 折线图边距
     */
    private int padding = 0;
    /**
     * 点半径
     */
    private int pointRadius = 0;

    public HlLine(Context context) {
        super(context);
        initPaints();
    }

    public HlLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // The 30 dp padding keeps the highest and lowest points away from the top and bottom
        // edges, leaving room for their labels.
        padding = AndroidUtils.dipToPx(getContext(), 30);
        pointRadius = AndroidUtils.dipToPx(getContext(), 3);

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.colorPrimary));
        linePaint.setAntiAlias(true);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(AndroidUtils.dipToPx(getContext(), 1));
        linePaint.setTextSize(getResources().getDimension(R.dimen.text_size_caption));

        pointPaint = new Paint();
        pointPaint.setColor(getResources().getColor(R.color.colorPrimary));
        pointPaint.setAntiAlias(true);
        pointPaint.setTextAlign(Paint.Align.CENTER);
        pointPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointPaint.setTextSize(getResources().getDimension(R.dimen.text_size_caption));
    }

    /**
     * The maximum comes only from the upper list and the minimum only from the lower list. Each
     * call measures the range anew. If either list is null, the range is left unchanged.
     */
    public void setData(ArrayList<Double> upperWaterLevel, ArrayList<Double> lowerWaterLevel) {
        this.upperValues = upperWaterLevel;
        this.lowerValues = lowerWaterLevel;

        if (upperWaterLevel == null || lowerWaterLevel == null) {
            return;
        }
        maxValue = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        int realDataSize = upperWaterLevel.size();
        for (int i = 0; i < realDataSize; i++) {
            double value = upperWaterLevel.get(i);
            if (maxValue < value) {
                maxValue = value;
            }
        }

        realDataSize = lowerWaterLevel.size();
        for (int i = 0; i < realDataSize; i++) {
            double value = lowerWaterLevel.get(i);
            if (minValue > value) {
                minValue = value;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setData has received both lists with a maximum above the minimum.
        // Equal extremes end here, and so does an empty list, which leaves its extreme at the
        // starting sentinel.
        if (maxValue - minValue <= 0 || upperValues == null || lowerValues == null) {
            return;
        }

        int height = getHeight();
        int width = getWidth();

        // The range is counted in 0.1 m steps, fractions kept, so the highest point stays inside the
        // padding. For example, with max 3.0 and min 1.0, scope is 20. With height 460 and padding
        // 60 px, each step is (460 − 120) / 20 = 17 px.
        double scope = (maxValue - minValue) * 10;
        // 1个column 宽
        int columnWidth = width / 12;
        // 每0.1单位对应的高度
        int stepHeight = (int) ((height - padding * 2) / scope);

        drawUpperSeries(columnWidth, stepHeight, padding, upperValues, canvas);
        drawLowerSeries(columnWidth, stepHeight, padding, lowerValues, canvas);
    }

    private void drawUpperSeries(int columnWidth, int stepHeight, int padding, ArrayList<Double> values, Canvas canvas) {
        Path path = new Path();
        int n = values.size();
        int x = 0;
        int y = 0;
        for (int i = 0; i < n; i++) {
            double value = values.get(i);

            // Values are measured up from the bottom padding line. In the onDraw example, 3.0
            // gives 460 − (2.0 × 10 × 17 + 60) = 60, the top padding line, and 1.0 gives 400, the
            // bottom one.
            y = getHeight() - ((int) ((value - minValue) * 10 * stepHeight) + padding);
            // The view is split into twelve columns and point i sits on odd column 2i + 1. With
            // width 1200 px the points fall at 100, 300, … 1100 px, and a seventh point would fall
            // past the right edge.
            x = (1 + i * 2) * columnWidth;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }

            // The label uses the point paint, centred on x, with its baseline 5 dp above the dot.
            canvas.drawCircle(x, y, pointRadius, pointPaint);
            canvas.drawText(value + "m", x, y - AndroidUtils.dipToPx(getContext(), 5), pointPaint);
        }

        // The path is stroked once after all dots are drawn, so the line lies over them. The
        // stroke style keeps the path from being filled.
        canvas.drawPath(path, linePaint);
    }

    private void drawLowerSeries(int columnWidth, int stepHeight, int padding, ArrayList<Double> values, Canvas canvas) {
        Path path = new Path();
        int n = values.size();

        int x = 0;
        int y = 0;
        for (int i = 0; i < n; i++) {
            double value = values.get(i);

            y = getHeight() - ((int) ((value - minValue) * 10 * stepHeight) + padding);
            x = (1 + i * 2) * columnWidth;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }

            canvas.drawCircle(x, y, pointRadius, pointPaint);
            // Here the baseline sits 16 dp below the dot, so the label text clears the dot
            // underneath, while the upper series labels sit above.
            canvas.drawText(value + "m", x, y + AndroidUtils.dipToPx(getContext(), 16), pointPaint);
        }

        canvas.drawPath(path, linePaint);
    }
}

/*
 * Turns a list of tide readings into a drawing. setDataList parses each entry's time and level
 * into matching lists of points and labels. onDraw spreads time across the width (0 to 1440
 * minutes) and level down the height, with the highest level at the top. Between neighbouring
 * points it draws 20 short segments along half a cosine, so the curve is flat at each extreme and
 * steepest midway. Each point gets a dot and its two labels. setDataList does not invalidate the
 * view itself.
 */
package net.synero.fjoceaninfo.widget.cwline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.synero.fjoceaninfo.R;

/**
 * 潮汐曲线: the day's tide curve through its highs and lows. Each point is placed by its time of
 * day and its level, and joined to the next by half a cosine wave, as a tide rises and falls.
 */
public class CwView extends View {

    /** minutes of the day, level, and the two labels of each point, in the order given */
    private final List<double[]> points = new ArrayList<>();
    /**
     * Holds the trimmed original text and stays index-aligned with points. Both parses run before
     * either add, so an entry goes into both lists or into neither.
     */
    private final List<String[]> labels = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CwView(Context context) {
        this(context, null);
    }

    public CwView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(getResources().getColor(R.color.colorPrimary));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_caption));
    }

    /**
     * Points with "TIME" (HH:mm) and "LG" (the level), sorted by time. Entries without a time or a
     * level that parses are left out.
     */
    public void setDataList(List<HashMap<String, String>> dataList) {
        // Old data is cleared first, so a null list leaves the curve empty.
        points.clear();
        labels.clear();
        if (dataList == null) {
            return;
        }
        for (HashMap<String, String> item : dataList) {
            String time = item.get("TIME");
            String level = item.get("LG");
            try {
                // Example: "06:30" gives 6*60+30 = 390 minutes. A null time or level, a missing
                // colon or bad digits all raise RuntimeExceptions, which are caught below.
                String[] hm = time.trim().split(":");
                double minutes = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
                points.add(new double[]{minutes, Double.parseDouble(level.trim())});
                labels.add(new String[]{time.trim(), level.trim()});
            } catch (RuntimeException e) {
                // no usable time or level: not a point of the curve
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.isEmpty()) {
            return;
        }
        // Keeps 2.5 text heights of margin on every side, leaving room for labels above the highs
        // and below the lows.
        float pad = textPaint.getTextSize() * 2.5f;
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 2 * pad;
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (double[] p : points) {
            max = Math.max(max, p[1]);
            min = Math.min(min, p[1]);
        }
        // When all levels are equal, max - min would be 0 and divide by zero. With 1 instead,
        // every point sits at the top of the plot area.
        double range = max - min == 0 ? 1 : max - min;

        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            // A day has 1440 minutes, so 12:00 (720) lands at the middle of the plot width.
            float x = (float) (pad + points.get(i)[0] / 1440 * width);
            float y = (float) (pad + (max - points.get(i)[1]) / range * height);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                double[] from = points.get(i - 1);
                float x0 = (float) (pad + from[0] / 1440 * width);
                // Example: going from level 1.0 to 3.0, t=0 gives 2+(-1)*1 = 1.0, t=0.5 gives 2.0
                // and t=1 gives 3.0, while x moves evenly. s starts at 1 because the t=0 point is
                // already where the pen is.
                for (int s = 1; s <= 20; s++) {
                    double t = s / 20.0;
                    double level = (from[1] + points.get(i)[1]) / 2
                            + (from[1] - points.get(i)[1]) / 2 * Math.cos(Math.PI * t);
                    path.lineTo((float) (x0 + (x - x0) * t), (float) (pad + (max - level) / range * height));
                }
            }
            // The dot uses textPaint, which fills, with a radius of twice the line width.
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, textPaint);
            // Highs are labelled above their point, lows below.
            boolean high = points.get(i)[1] > min + range / 2;
            float labelY = high ? y - textPaint.getTextSize() * 1.6f : y + textPaint.getTextSize() * 1.4f;
            canvas.drawText(labels.get(i)[0], x, labelY, textPaint);
            canvas.drawText(labels.get(i)[1], x, labelY + textPaint.getTextSize(), textPaint);
        }
        // The path is drawn after all dots and labels, so the line lies over them.
        canvas.drawPath(path, linePaint);
    }
}

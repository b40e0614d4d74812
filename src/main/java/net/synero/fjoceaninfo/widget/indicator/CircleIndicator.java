/*
 * Keeps a dot count and a current index in step with a ViewPager and draws them. setViewPager
 * reads the adapter's page count and the current item, then follows adapter data changes and page
 * selections. onMeasure asks for four radii of width per dot plus padding. onDraw centres the row
 * in whatever width it is given.
 */
package net.synero.fjoceaninfo.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled.
 */
public class CircleIndicator extends View {

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int count;
    private int current;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 4 * getResources().getDisplayMetrics().density;
        selectedPaint.setColor(Color.WHITE);
        normalPaint.setColor(Color.parseColor("#80FFFFFF"));
    }

    public void setViewPager(final ViewPager viewPager) {
        // Without an adapter, count stays 0 and no dots show. An adapter set later is not
        // followed, since the observer is only registered here.
        if (viewPager.getAdapter() != null) {
            count = viewPager.getAdapter().getCount();
            viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    count = viewPager.getAdapter().getCount();
                    // The measured width depends on count, so layout is requested as well as a
                    // redraw.
                    requestLayout();
                    invalidate();
                }
            });
        }
        current = viewPager.getCurrentItem();
        // Only selections are followed, so the filled dot jumps to a page when it is selected
        // rather than sliding.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 dots at radius 8 px (4 dp at density 2) ask for 160 px plus padding. The
        // height is 4 radii, twice a dot's diameter.
        int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dots are centred, each 4 radii apart.
        float start = (getWidth() - count * radius * 4) / 2 + radius * 2;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius,
                    i == current ? selectedPaint : normalPaint);
        }
    }
}

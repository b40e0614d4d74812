// Stand-in for the ConvenientBanner library (com.bigkoo:convenientbanner 1.x), which no registry serves.
// Written from this app's callers: only the members they call.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A page banner: a ViewPager of holder-made pages, a row of indicator dots at the bottom, and a
 * timer that turns to the next page (after the last, the first).
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** Page transition effects, each backed by a ViewPager.PageTransformer. */
    public enum Transformer {
        AccordionTransformer(new com.bigkoo.convenientbanner.transforms.AccordionTransformer());

        private final ViewPager.PageTransformer transformer;

        Transformer(ViewPager.PageTransformer transformer) {
            this.transformer = transformer;
        }
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorRow;
    /** [0] marks the current page, [1] the others, as the callers pass them (selected, normal). */
    private int[] indicatorIds = null;
    private long interval = 0;

    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                // After the last page this scrolls back to the first, unlike the library's banner,
                // which loops its pages.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorRow = new LinearLayout(context);
        addView(indicatorRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> items) {
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, items));
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        indicatorIds = pageIndicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        viewPager.setPageTransformer(true, transformer.transformer);
        return this;
    }

    /** Turns one page every autoTurningTime ms; a second call restarts the timer. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Touches never pause this timer, unlike the library's banner, which stops turning on a
        // touch down and resumes on release.
        removeCallbacks(turning);
        interval = autoTurningTime;
        postDelayed(turning, interval);
        return this;
    }

    /** The page shown. */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turning);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicatorRow.removeAllViews();
        if (indicatorIds == null || viewPager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            indicatorRow.addView(new ImageView(getContext()));
        }
        markIndicator(viewPager.getCurrentItem());
    }

    private void markIndicator(int position) {
        if (indicatorIds == null) {
            return;
        }
        // Here [0] goes to the current page, unlike ConvenientBanner, which shows [1] on the
        // current page and [0] on the rest.
        for (int i = 0; i < indicatorRow.getChildCount(); i++) {
            ((ImageView) indicatorRow.getChildAt(i)).setImageResource(indicatorIds[i == position ? 0 : 1]);
        }
    }
}

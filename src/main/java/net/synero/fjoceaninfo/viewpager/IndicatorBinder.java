/*
 * Connects a ViewPager and an IndicatorView in both directions. The constructor registers a page
 * listener that forwards the scroll position and offset to the indicator. bindProvider installs
 * the adapter and rebuilds one tab per page, reusing earlier tabs by index. It wires each tab's
 * tap to select its page and then syncs the indicator with the pager's current item. bindProvider
 * can be called again to replace the pages, and the listener stays in place.
 */
package net.synero.fjoceaninfo.viewpager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Joins an IndicatorView to a ViewPager: the provider gives the pages and a tab view for each;
 * a tap on a tab shows its page, and the indicator follows the pages.
 */
public class IndicatorBinder {

    /** Pages as fragments, and the tab that stands for each page. */
    public abstract static class FragmentProvider extends FragmentPagerAdapter {

        public FragmentProvider(FragmentManager fragmentManager) {
            // With this behaviour only the visible page's fragment is resumed; the others are held
            // at STARTED.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /** The tab of page position; convertView is the tab made before, if any. */
        public abstract View getViewForTab(int position, View convertView, ViewGroup container);
    }

    private final IndicatorView indicatorView;
    private final ViewPager viewPager;

    public IndicatorBinder(IndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IndicatorBinder.this.indicatorView.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // A selection forces offset 0, so the bar rests fully on the chosen tab even if no
                // scroll event ends exactly there.
                IndicatorBinder.this.indicatorView.onPageScrolled(position, 0);
            }
        });
    }

    public void bindProvider(FragmentProvider provider) {
        viewPager.setAdapter(provider);
        int count = provider.getCount();
        // Old tabs are collected before removeAllViews so the provider can reuse the view at the
        // same index as convertView. With 3 old tabs and 5 pages, pages 3 and 4 get null.
        View[] old = new View[indicatorView.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = indicatorView.getChildAt(i);
        }
        indicatorView.removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = provider.getViewForTab(i, i < old.length ? old[i] : null, indicatorView);
            // A final copy of i, so each tab's listener keeps its own page index.
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            indicatorView.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Brings the bar and the tab colours to the current page at once, before any scroll event
        // arrives.
        indicatorView.onPageScrolled(viewPager.getCurrentItem(), 0);
    }
}

/*
 * Lays out tabs in a horizontal row and draws a scroll bar over them, both driven by the pager's
 * position and offset. onPageScrolled stores these, runs the transition listener over every tab
 * and requests a redraw. dispatchDraw then places the bar between the current tab and the next.
 * The scroll bar and the listener are both optional; without them the tabs are only laid out.
 */
package net.synero.fjoceaninfo.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of equal tabs with a scroll bar under the selected one. The tabs come from an
 * IndicatorBinder; the bar and the tab colours follow the pages as they scroll.
 */
public class IndicatorView extends LinearLayout {

    public interface OnTransitionListener {
        /** selectPercent: 1 for the selected tab, 0 for the others, in between while scrolling. */
        void onTransition(View tab, int position, float selectPercent);
    }

    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private int position;
    private float positionOffset;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // ViewGroups default to not drawing themselves; this turns drawing on so the bar is
        // painted.
        setWillNotDraw(false);
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionListener transitionListener) {
        this.transitionListener = transitionListener;
        // Applies the new listener to the existing tabs at once, using the last stored position.
        updateTabs();
    }

    public int getCurrentItem() {
        return position;
    }

    /** Moves the selection: position is the page at the left, offset how far the next one is in. */
    void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        updateTabs();
        invalidate();
    }

    private void updateTabs() {
        if (transitionListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Example: position 2 with offset 0.3 gives tab 2 a value of 0.7, tab 3 a value of 0.3
            // and every other tab 0. The two non-zero values always sum to 1.
            float percent = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            transitionListener.onTransition(getChildAt(i), i, percent);
            // Selection flips once the incoming tab passes halfway. At exactly 0.5, neither tab is
            // selected.
            getChildAt(i).setSelected(percent > 0.5f);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the bar lands on top of the tabs.
        super.dispatchDraw(canvas);
        // The position can run past the last tab, for example before any tabs are added. The guard
        // keeps getChildAt from being asked for a child that does not exist.
        if (scrollBar == null || getChildCount() == 0 || position >= getChildCount()) {
            return;
        }
        View tab = getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Example: tab 2 spans 200–300 and tab 3 spans 300–400. At offset 0.25 the bar spans
        // 225–325.
        if (positionOffset > 0 && position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        // TOP puts the bar at y 0; otherwise its bottom meets the view's bottom edge.
        float top = scrollBar.getPosition() == ScrollBar.Position.TOP ? 0 : getHeight() - scrollBar.getHeight();
        scrollBar.draw(canvas, left, top, right, top + scrollBar.getHeight());
    }
}

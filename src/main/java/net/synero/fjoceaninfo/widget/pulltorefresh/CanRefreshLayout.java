/*
 * Moves the content child vertically under a finger drag and keeps a header above it and an
 * optional footer below it in step, all through translationY. Measuring and layout park the header
 * just above the top edge and the footer just below the bottom, so a zero offset hides both. Touch
 * handling turns a pull at either end into an offset, and releasing past the part's height calls
 * startRefresh or startLoadMore. refreshComplete or loadMoreComplete then animates back to zero
 * and resets the part once there. Every move passes through setOffset and applyOffset, and the
 * guards in autoRefresh, canPullDown and canPullUp keep one action from starting while the other
 * runs.
 */
package net.synero.fjoceaninfo.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh layout. Its children, in layout order, are the header (a view implementing
 * PullRefreshHeader, e.g. SyRefreshView), the content, and optionally a footer (also a
 * PullRefreshHeader) for loading more. Pulling the content down past the header's height and
 * releasing starts a refresh; pulling it up past the footer's height starts a load. The header and
 * footer follow the pull through their PullRefreshHeader callbacks.
 */
public class CanRefreshLayout extends ViewGroup {

    /** header and content move together */
    public static final int CLASSIC = 0;
    /** the header follows the content until it is fully shown, then stays at the top */
    public static final int LOWER = 3;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View headerView;
    private View contentView;
    private View footerView;
    private int headerStyle = CLASSIC;
    private int footerStyle = CLASSIC;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set while a refresh runs, by startRefresh or already by autoRefresh; while it or loadingMore
     * is set, neither pull can begin.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /** content offset: positive when pulled down, negative when pulled up */
    private float offset;
    /**
     * Y of the last handled event; each move adds half the distance from it to the offset.
     */
    private float lastY;
    /**
     * Y of the down event; the intercept test measures total travel from it against touchSlop.
     */
    private float downY;
    private final int touchSlop;
    /**
     * The one offset animation at a time; starting a new one cancels this first.
     */
    private ValueAnimator animator;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Children are sorted by arrival. A PullRefreshHeader before any content is the header,
        // and a later one before content replaces it. The first other child is the content, and a
        // PullRefreshHeader after the content is the footer. Any further child stays in the group
        // but is never measured or laid out here.
        if (child instanceof PullRefreshHeader && contentView == null) {
            headerView = child;
            ((PullRefreshHeader) child).setIsHeaderOrFooter(true);
        } else if (contentView == null) {
            contentView = child;
        } else if (child instanceof PullRefreshHeader) {
            footerView = child;
            ((PullRefreshHeader) child).setIsHeaderOrFooter(false);
        }
    }

    /** Styles of the header and the footer: CLASSIC (0) or LOWER (3; 1 and 2 act like it). */
    public void setStyle(int headerStyle, int footerStyle) {
        this.headerStyle = headerStyle;
        this.footerStyle = footerStyle;
        // Re-applies the current offset so the new styles show at once.
        applyOffset();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the header in its refreshing state and calls the refresh listener, as a pull would, once
     * the current frame is done: the page that asks may set up what its listener uses afterwards.
     */
    public void autoRefresh() {
        if (headerView == null || refreshing || loadingMore) {
            return;
        }
        // Set now, before the posted start runs, so a second call or a pull in between is turned
        // away.
        refreshing = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /** Ends a refresh: the header shows that it is complete and slides away. */
    public void refreshComplete() {
        if (!refreshing) {
            return;
        }
        // Cleared before the slide back, so the header is reset only when the animation ends, not
        // here.
        refreshing = false;
        finish((PullRefreshHeader) headerView);
    }

    /** Ends a load: the footer shows that it is complete and slides away. */
    public void loadMoreComplete() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        finish((PullRefreshHeader) footerView);
    }

    private void finish(PullRefreshHeader part) {
        part.onComplete();
        part.stopArrowAnimation();
        animateOffsetTo(0, part);
    }

    private void startRefresh() {
        refreshing = true;
        // Holds the content one header height down so the header stays in view while the listener
        // works; finish later brings it back to zero.
        animateOffsetTo(headerView.getMeasuredHeight(), null);
        ((PullRefreshHeader) headerView).onRelease();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        // Same for the footer, with the content held one footer height up.
        animateOffsetTo(-footerView.getMeasuredHeight(), null);
        ((PullRefreshHeader) footerView).onRelease();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /** Moves the content to target; the part given is reset once it is there. */
    private void animateOffsetTo(float target, final PullRefreshHeader resetWhenDone) {
        // Cancelling still fires the old animator's end listeners, so a part it was resetting is
        // reset before the new move starts from the current offset.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from wherever the content is now, so an interrupted move continues without a
        // jump; it lasts 250 ms whatever the distance.
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        if (resetWhenDone != null) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    resetWhenDone.onReset();
                }
            });
        }
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        applyOffset();
    }

    private void applyOffset() {
        if (contentView == null) {
            return;
        }
        contentView.setTranslationY(offset);
        if (headerView != null) {
            // CLASSIC moves the header with the content; otherwise its translation is clamped to 0
            // through its height. For example, with a 100 px header an offset of 150 leaves it at
            // 100, pinned while the content goes on.
            headerView.setTranslationY(headerStyle == CLASSIC ? offset
                    : Math.max(0, Math.min(offset, headerView.getMeasuredHeight())));
        }
        if (footerView != null) {
            // The footer mirrors this at the bottom: with an 80 px footer an offset of -150 gives
            // it -80.
            footerView.setTranslationY(footerStyle == CLASSIC ? offset
                    : Math.min(0, Math.max(offset, -footerView.getMeasuredHeight())));
        }
    }

    private boolean canPullDown() {
        // A pull down needs a header, no running action, and content already at its top, so it
        // cannot scroll further up.
        return headerView != null && !refreshing && !loadingMore && !contentView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        // A pull up needs a footer, no running action, and content already at its bottom.
        return footerView != null && !refreshing && !loadingMore && !contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move, so the slop is total travel;
                // with a slop of 16, a 20 px drag down at the top is taken over.
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    // Resets the reference so the first offset step in onTouchEvent does not
                    // include the slop already travelled.
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Claims the gesture only when a pull is possible, so later moves reach this view
                // when no child took the down.
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel, so the pull feels heavier than a scroll.
                float next = offset + (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // A positive offset needs a pull down and a negative one a pull up. Progress is
                // the offset over the part's height and reaches 1 at the release threshold; 50 of
                // 100 gives 0.5.
                if (next > 0 && canPullDown()) {
                    setOffset(next);
                    ((PullRefreshHeader) headerView).onPullProgress(next / headerView.getMeasuredHeight());
                } else if (next < 0 && canPullUp()) {
                    setOffset(next);
                    ((PullRefreshHeader) footerView).onPullProgress(-next / footerView.getMeasuredHeight());
                } else {
                    // Otherwise the content rests at zero, as when the drag goes back past its
                    // start or that end cannot be pulled.
                    setOffset(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing at or past the part's full height starts the action; with a 100 px
                // header, 120 refreshes while 60 slides back to zero.
                if (offset > 0 && headerView != null && offset >= headerView.getMeasuredHeight()) {
                    startRefresh();
                } else if (offset < 0 && footerView != null && -offset >= footerView.getMeasuredHeight()) {
                    startLoadMore();
                } else if (offset != 0) {
                    // A shorter pull slides back, and the part it showed, picked by the offset's
                    // sign, is reset at the end.
                    animateOffsetTo(0, (PullRefreshHeader) (offset > 0 ? headerView : footerView));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView == null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The content gets exactly the layout's size, while header and footer are measured from
        // the layout's own specs and their layout params.
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        for (View part : new View[]{headerView, footerView}) {
            if (part != null) {
                measureChild(part, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView == null) {
            return;
        }
        contentView.layout(0, 0, width, height);
        if (headerView != null) {
            // The header lies from minus its height to 0 and the footer from the bottom down, so
            // at offset zero both are out of view and translationY brings them in.
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
        // A refresh started before the first layout shows its header once the header has a size.
        if (refreshing && offset == 0 && (animator == null || !animator.isRunning())) {
            offset = headerView.getMeasuredHeight();
        }
        // Translations are applied again after layout because the LOWER clamp depends on the
        // measured heights.
        applyOffset();
    }
}

/*
 * Callbacks a pull-to-refresh header receives as a pull moves, is released, completes and resets.
 */
package net.synero.fjoceaninfo.widget.pulltorefresh;

public interface PullRefreshHeader {
    void onComplete();

    void onPullProgress(float progress);

    void onReset();

    void stopArrowAnimation();

    void onRelease();

    void setIsHeaderOrFooter(boolean isHeaderOrFooter);
}

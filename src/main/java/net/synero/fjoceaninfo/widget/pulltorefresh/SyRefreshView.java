/*
 * Shows a pull-to-refresh header by swapping title text and turning an arrow. The caller drives
 * it: onPullProgress while dragging, onRelease to start an endless spin, stopArrowAnimation to end
 * it, and onComplete to show the done text and an optional time. The label fields are read only
 * inside those callbacks, so a setter changes what the next callback shows, not the text already
 * on screen.
 */
package net.synero.fjoceaninfo.widget.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;

public class SyRefreshView extends FrameLayout implements PullRefreshHeader {

    private TextView titleView;
    private ImageView arrowView;
    private final Animation rotateAnim;
    private TextView timeView;

    private CharSequence completeStr = "刷新完成";
    private CharSequence refreshingStr = "正在加载...";
    private CharSequence pullStr = "下拉刷新...";
    private CharSequence releaseStr = "放开以刷新...";
    private CharSequence refreshTimeStr = "";

    public CharSequence getCompleteStr() {
        return completeStr;
    }

    public void setCompleteStr(CharSequence completeStr) {
        this.completeStr = completeStr;
    }

    public CharSequence getRefreshingStr() {
        return refreshingStr;
    }

    public void setRefreshingStr(CharSequence refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    public CharSequence getPullStr() {
        return pullStr;
    }

    public void setPullStr(CharSequence pullStr) {
        this.pullStr = pullStr;
    }

    public CharSequence getReleaseStr() {
        return releaseStr;
    }

    public void setReleaseStr(CharSequence releaseStr) {
        this.releaseStr = releaseStr;
    }

    public CharSequence getRefreshTimeStr() {
        return refreshTimeStr;
    }

    public void setRefreshTimeStr(CharSequence refreshTimeStr) {
        this.refreshTimeStr = refreshTimeStr;
    }

    public SyRefreshView(Context context) {
        this(context, null);
    }

    public SyRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // No parent is passed to inflate, so the layout params on the inflated root are dropped.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.sy_refresh_header, null));
        // The views exist once the layout is added, whether this header comes from XML or from code.
        titleView = (TextView) findViewById(R.id.title);
        arrowView = (ImageView) findViewById(R.id.arrow);
        timeView = (TextView) findViewById(R.id.time);

        // Makes two full turns about the arrow's centre every 1200 ms at constant speed; since 720
        // degrees is a whole number of turns, each restart from 0 shows no jump.
        rotateAnim = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(1200);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setRepeatMode(Animation.RESTART);
    }

    /**
     * Field initialisers run before the constructor body, so getResources already works here. The
     * header height in pixels doubles as degrees per unit of progress: with a 150 px height,
     * progress 0.5 turns the arrow 75 degrees.
     */
    private final int rotationScale = (int) getResources().getDimension(R.dimen.refresh_header_height);

    @Override
    public void onComplete() {
        titleView.setText(completeStr);
        // The time line is shown and filled only when a time text is set; an empty one leaves the
        // view's visibility as it was.
        if (!TextUtils.isEmpty(refreshTimeStr)) {
            timeView.setVisibility(VISIBLE);
            timeView.setText(refreshTimeStr);
        }
    }

    @Override
    public void onPullProgress(float progress) {
        // Arrow turns with the pull distance; past full progress the release hint shows
        arrowView.setRotation(rotationScale * progress);
        // Exactly 1.0 already counts as released, so 0.99 shows pullStr and 1.0 shows releaseStr.
        if (progress < 1.0f) {
            titleView.setText(pullStr);
        } else {
            titleView.setText(releaseStr);
        }
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRelease() {
        titleView.setText(refreshingStr);
        // The spin repeats forever, and onComplete does not stop it; stopArrowAnimation must be
        // called to end it.
        arrowView.startAnimation(rotateAnim);
    }

    @Override
    public void stopArrowAnimation() {
        arrowView.clearAnimation();
    }

    @Override
    public void setIsHeaderOrFooter(boolean isHeaderOrFooter) {

    }
}

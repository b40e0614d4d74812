/*
 * Bottom sheet dialog at full width scale that shows a title, a close button and a view supplied
 * by the caller inside a scroll view. The constructor and setter values are read only in
 * onCreateView, so they must be set before the dialog builds its view. The content then slides up
 * from below, driven by a layout animation built once at construction.
 */
package net.synero.fjoceaninfo.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;

import net.synero.fjoceaninfo.R;

/**
 * 自定义ActionSheet
 */
public class ActionSheetView extends BottomBaseDialog<ActionSheetView> {

    private LayoutAnimationController listAnimation = null;
    private ScrollView scrollView = null;
    private View contentView = null;
    private String title = null;
    private ViewGroup.LayoutParams contentParams = null;
    private View.OnClickListener cancelListener = null;

    public ActionSheetView(Context context) {
        super(context);
        initAnimation();
    }

    public ActionSheetView(Context context, View contentView, String title) {
        super(context);
        this.contentView = contentView;
        this.title = title;
        initAnimation();
    }

    /**
     * The translation starts six times the animated view's own height below its place and ends at
     * its place, so the content rises from beneath the sheet. It lasts 350 ms after a 150 ms wait.
     */
    private void initAnimation() {
        super.widthScale(1.0f);
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 6f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(350);
        ta.setStartOffset(150);
        // Each further child of the animated container is delayed by 0.12 of the animation's
        // duration, which is 42 ms for 350 ms. A scroll view holds a single child, so in practice
        // only the content view moves.
        listAnimation = new LayoutAnimationController(ta, 0.12f);
        listAnimation.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_action_sheet, null, false);
        // A caller's listener replaces the default one that cancels the dialog. A custom listener
        // therefore has to close the dialog itself if closing is wanted.
        view.findViewById(R.id.sheet_close).setOnClickListener(cancelListener == null ? defaultCancelListener : cancelListener);
        ((TextView) view.findViewById(R.id.sheet_title)).setText(title);
        scrollView = (ScrollView) view.findViewById(R.id.sheet_content);

        scrollView.addView(contentView, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scrollView.setLayoutAnimation(listAnimation);
        // Parameters from setContentLayoutParams replace the scroll view's inflated layout values.
        // When none were given, the inflated values stay.
        if (contentParams != null) {
            scrollView.setLayoutParams(contentParams);
        }

        return view;
    }

    @Override
    public void onViewCreated(View parent) {
        super.onViewCreated(parent);
    }

    public void setContentLayoutParams(ViewGroup.LayoutParams contentParams) {
        this.contentParams = contentParams;

    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    private final View.OnClickListener defaultCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel();
        }
    };
}

/*
 * Centred dialog at 0.8 of the width scale that shows a title, a close button and a caller's view
 * inside a scroll view. The view slides in with the same layout animation as the action sheet.
 * Touches outside do not dismiss it, and the close button always cancels it. There is no setter
 * for a custom close action or for layout parameters.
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

import com.flyco.dialog.widget.base.BaseDialog;

import net.synero.fjoceaninfo.R;

/**
 * 自定义view固定位置对话框
 */
public class CustomViewDialog extends BaseDialog<CustomViewDialog> {

    private LayoutAnimationController listAnimation = null;
    private ScrollView scrollView = null;
    private View contentView = null;
    private String title = null;

    public CustomViewDialog(Context context) {
        super(context);
        initAnimation();
    }

    public CustomViewDialog(Context context, View contentView, String title) {
        super(context);
        this.contentView = contentView;
        this.title = title;
        initAnimation();
    }

    /**
     * The content starts six of its own heights below its place and decelerates upward over 350 ms
     * after a 150 ms offset. Any further children would each wait 0.12 of that duration.
     */
    private void initAnimation() {
        super.widthScale(0.8f);
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 6f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(350);
        ta.setStartOffset(150);
        listAnimation = new LayoutAnimationController(ta, 0.12f);
        listAnimation.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        setCanceledOnTouchOutside(false);//点击外部不消失
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_view, null, false);
        view.findViewById(R.id.sheet_close).setOnClickListener(cancelListener);
        ((TextView) view.findViewById(R.id.sheet_title)).setText(title);
        scrollView = (ScrollView) view.findViewById(R.id.sheet_content);

        scrollView.addView(contentView, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scrollView.setLayoutAnimation(listAnimation);

        return view;
    }

    /**
     * The field is assigned during construction, before any later onCreateView call reads it.
     * cancel() dismisses the dialog and reports it as cancelled to any cancel listener.
     */
    private final View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel();
        }
    };
}

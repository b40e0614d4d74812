/*
 * Builds a prompt dialog with a title, scrolling content and one or two buttons. The setters only
 * store values in fields and return this. bindViews reads those fields once, when
 * onCreateContentView inflates the layout, so setter calls made after the view exists do not
 * change what is shown. Sizes and colors use -1 to mean "keep the layout's value". Any button
 * without a listener dismisses the dialog through DismissListener.
 */
package dialoglib;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.dialog.base.BaseDialogFragment;

/**
 * 提示信息 可以用来自定义
 */
public class TipDialogFragment extends BaseDialogFragment {


    private CharSequence title;
    private CharSequence content;
    private CharSequence okText, cancelText;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;

    /**
     * -1 means not set. Set sizes are applied in sp units, so setting 16 gives
     * setTextSize(COMPLEX_UNIT_SP, 16).
     */
    private float titleSize = -1, contentSize = -1, buttonSize = -1;
    private int titleColor = -1, contentColor = -1, cancelColor = -1, okColor = -1;

    /**
     * Assigned in bindViews and stays null until the content view has been created.
     */
    private TextView titleView, contentView, cancelView, okView;
    private View splitView;

    public TipDialogFragment setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public TipDialogFragment setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public TipDialogFragment setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    private void bindViews(View parent) {
        titleView = (TextView) parent.findViewById(IdRes.tvTitle);
        // TextUtils.isEmpty treats null like an empty string, so a title that was never set hides
        // the title view completely.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (titleSize != -1)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        if (titleColor != -1)
            titleView.setTextColor(titleColor);

        contentView = (TextView) parent.findViewById(IdRes.tvContent);
        // Lets content taller than the TextView scroll inside it.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText(content);
        if (contentSize != -1)
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        if (contentColor != -1)
            contentView.setTextColor(contentColor);

        cancelView = (TextView) parent.findViewById(IdRes.tvCancel);
        okView = (TextView) parent.findViewById(IdRes.tvOK);
        splitView = parent.findViewById(IdRes.btnSplitView);
        if (buttonSize != -1) {
            cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
            okView.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
        }
        // A null listener becomes a DismissListener, so each button closes the dialog by default.
        cancelView.setOnClickListener(cancelListener == null ? new DismissListener(this)
                : cancelListener);
        okView.setOnClickListener(okListener == null ? new DismissListener(this)
                : okListener);
        if (cancelColor != -1)
            cancelView.setTextColor(cancelColor);
        if (okColor != -1)
            okView.setTextColor(okColor);
        // With no cancel text, both the cancel button and the split view are hidden, leaving only
        // the OK button. With no OK text, the OK button keeps the text from the layout.
        if (TextUtils.isEmpty(cancelText)) {
            cancelView.setVisibility(View.GONE);
            splitView.setVisibility(View.GONE);
        } else {
            cancelView.setText(cancelText);
        }
        if (!TextUtils.isEmpty(okText)) {
            okView.setText(okText);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(LayoutRes.dialoglib_common_tip, null, false);
        bindViews(parent);
        return parent;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * One listener is used for OK. With two or more, the first goes to cancel, the second to OK,
     * and any further ones are ignored. Null or empty input changes nothing.
     */
    public TipDialogFragment setClickListeners(View.OnClickListener... listeners) {
        if (listeners == null || listeners.length == 0) {
            return this;
        }
        if (listeners.length == 1) {
            okListener = listeners[0];
        } else if (listeners.length < 2) {
            return this;
        } else {
            cancelListener = listeners[0];
            okListener = listeners[1];
        }
        return this;
    }

    /**
     * Uses the same positions as setClickListeners. For example, setButtonColors(a, b) gives
     * cancel color a and OK color b, while setButtonColors(a) sets only the OK color.
     */
    public TipDialogFragment setButtonColors(int... colors) {
        if (colors == null || colors.length == 0) {
            return this;
        }

        if (colors.length == 1) {
            okColor = colors[0];
        } else if (colors.length < 2) {
            return this;
        } else {
            cancelColor = colors[0];
            okColor = colors[1];
        }
        return this;
    }

    /**
     * Unlike the other two setters, null or empty input sets a default OK label. setButtonTexts(x,
     * y) sets both texts, which also makes bindViews show the cancel button.
     */
    public TipDialogFragment setButtonTexts(CharSequence... buttonTexts) {
        if (buttonTexts == null || buttonTexts.length == 0) {
            okText = "确定";
            return this;
        }
        if (buttonTexts.length == 1) {
            okText = buttonTexts[0];
        } else if (buttonTexts.length < 2) {
            return this;
        } else {
            cancelText = buttonTexts[0];
            okText = buttonTexts[1];
        }
        return this;
    }

    /**
     * Holds the fragment through a WeakReference so the listener does not keep it reachable. If
     * the fragment has been collected, a click does nothing.
     */
    private static class DismissListener implements View.OnClickListener {

        private WeakReference<androidx.fragment.app.DialogFragment> dialogRef;

        public DismissListener(androidx.fragment.app.DialogFragment fragment) {
            dialogRef = new WeakReference<>(fragment);
        }

        @Override
        public void onClick(View v) {
            // Dismisses only while the referenced fragment is still reachable.
            if (dialogRef.get() != null)
                dialogRef.get().dismiss();
        }
    }
}

/*
 * Builds a tip dialog with an optional title, scrollable content text, and a cancel and an OK
 * button. The chainable setters only store text, sizes, colors and listeners in fields. Nothing
 * reaches the views until createContentView inflates the layout and initViews applies the stored
 * values, so settings must be made before the dialog's view is created. The button setters share
 * one convention: a single argument targets the OK button, while two or more set cancel then OK.
 * Buttons without a caller listener dismiss the dialog.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.dialog.base.BaseDialogFragment;

import java.lang.ref.WeakReference;

import dialoglib.IdRes;
import dialoglib.LayoutRes;

public class MaterialDialog extends BaseDialogFragment {
    private static final String DEFAULT_OK_TEXT = "确定";
    private CharSequence content;
    private CharSequence title;
    private CharSequence cancelText;
    private CharSequence okText;

    /**
     * Sizes and colors use -1 to mean unset; initViews applies a value only when it differs from
     * -1 and otherwise keeps the layout's own style.
     */
    private float titleSize = -1f;
    private float contentSize = -1f;
    private float buttonSize = -1f;
    private int titleColor = -1;
    private int contentColor = -1;
    private int cancelColor = -1;
    private int okColor = -1;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView okButton;
    private OnClickListener cancelListener;
    private OnClickListener okListener;

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(IdRes.tvTitle);
        // A null or empty title hides the title row entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        if (titleSize != -1f) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }

        contentView = (TextView) view.findViewById(IdRes.tvContent);
        // The scrolling movement method lets long content scroll inside the TextView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText(content);
        if (contentSize != -1f) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        }
        if (contentColor != -1) {
            contentView.setTextColor(contentColor);
        }

        cancelButton = (TextView) view.findViewById(IdRes.tvCancel);
        okButton = (TextView) view.findViewById(IdRes.tvOK);
        // One size applies to both buttons, in scaled pixels.
        if (buttonSize != -1f) {
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonSize);
        }
        // Without a caller listener, each button just dismisses this dialog; a caller listener
        // replaces that behavior, so it must dismiss the dialog itself if needed.
        cancelButton.setOnClickListener(cancelListener != null ? cancelListener : new DismissClickListener(this));
        okButton.setOnClickListener(okListener != null ? okListener : new DismissClickListener(this));
        if (cancelColor != -1) {
            cancelButton.setTextColor(cancelColor);
        }
        if (okColor != -1) {
            okButton.setTextColor(okColor);
        }
        // The cancel button is shown only when cancel text was set, and only setButtonTexts with
        // two or more arguments sets it.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(cancelText);
        }
        // Empty OK text keeps the layout's default label.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(LayoutRes.dialoglib_common_tip, null, false);
        initViews(dialogView);
        return dialogView;
    }

    /**
     * 设置Dialog的内容
     */
    public MaterialDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    /**
     * 设置Button的字体颜色
     */
    public MaterialDialog setButtonColors(int... colors) {
        if (colors == null || colors.length == 0) {
            return this;
        }
        // For example, setButtonColors(red) colors only OK, while setButtonColors(gray, red, blue)
        // sets cancel to gray, sets OK to red and ignores blue.
        if (colors.length == 1) {
            // 确定
            okColor = colors[0];
        } else if (colors.length >= 2) {
            // 取消、确定
            cancelColor = colors[0];
            okColor = colors[1];
        }
        return this;
    }

    /**
     * 设置Button的点击事件
     */
    public MaterialDialog setButtonListeners(OnClickListener... listeners) {
        if (listeners == null || listeners.length == 0) {
            return this;
        }

        // One listener goes to OK; with two or more, the first is for cancel, the second is for OK
        // and any others are ignored.
        if (listeners.length == 1) {
            // 确定
            okListener = listeners[0];
        } else if (listeners.length >= 2) {
            // 取消、确定
            cancelListener = listeners[0];
            okListener = listeners[1];
        }
        return this;
    }

    /**
     * 设置Button上文字
     */
    public MaterialDialog setButtonTexts(CharSequence... buttonTexts) {
        if (buttonTexts == null || buttonTexts.length == 0) {
            // A call with no arguments or a null array resets OK to the default text and leaves
            // the cancel text untouched.
            okText = DEFAULT_OK_TEXT;
        } else if (buttonTexts.length == 1) {
            // 确定
            okText = buttonTexts[0];
        } else if (buttonTexts.length >= 2) {
            // 取消、确定
            cancelText = buttonTexts[0];
            okText = buttonTexts[1];
        }
        return this;
    }

    /**
     * 设置标题文字
     */
    public MaterialDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Holds the dialog through a weak reference, so the listener kept by the button does not on
     * its own keep the fragment alive; if the fragment has been collected, a click does nothing.
     */
    private static class DismissClickListener implements OnClickListener {
        private WeakReference<DialogFragment> fragment;

        public DismissClickListener(DialogFragment fragment) {
            this.fragment = new WeakReference<DialogFragment>(fragment);
        }

        @Override
        public void onClick(View view) {
            if (fragment.get() != null) {
                fragment.get().dismiss();
            }
        }
    }
}

/*
 * Base fragment that hosts a dialog whose content a subclass supplies through createContentView.
 * Layout options live in fields with defaults and are applied at fixed lifecycle points.
 * onCreateView wraps the subclass content in a shared base layout, onViewCreated applies the
 * outside-touch setting, and onStart sizes, positions, dims and animates the window. A setter
 * therefore takes effect only if it is called before the matching callback runs. The instance is
 * retained across configuration changes, and a lazily created random tag identifies it when it is
 * shown.
 */
package com.telrolia.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.dialog.AnimRes;
import dialoglib.LayoutRes;

import java.util.UUID;

public abstract class BaseDialogFragment extends DialogFragment {
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.6f;
    /**
     * Fraction of the screen width the window takes; for example, 0.75 on a 1080-pixel-wide screen
     * gives 810 pixels.
     */
    private float widthRatio = 0.75f;
    private boolean cancelOnTouchOutside = true;
    // animation resource
    private int animation = -1;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Tag used when showing the dialog; created lazily.
     */
    private String mTag;

    /**
     * 获取屏幕的宽度
     */
    private int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the fragment's theme, so a theme set on the fragment before the dialog is created
        // styles the dialog.
        Dialog dialog = new BaseDialog(getActivity(), getTheme());
        // Must precede setContentView, which DialogFragment calls as soon as the view is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 弹出时检查是否已经弹出。
     */
    public void showIfNotShowing(FragmentManager fm) {
        // Does nothing when there is no manager or when the dialog is already on screen.
        if (fm == null) return;
        if (isDialogShowing()) return;
        // show is called only for a fragment that is not yet added, and any exception it throws is
        // discarded.
        if (!isAdded()) {
            // add 时可能异常
            try {
                show(fm, getDialogTag());
            } catch (Exception ignored) {
            }
        }
        // Runs queued transactions at once, so an added dialog is in place before this method
        // returns.
        fm.executePendingTransactions();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * 是否可以通过点击Dialog之外的区域消失，默认为true
     */
    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }

    /**
     * Returns the mTag of the dialog
     */
    public String getDialogTag() {
        // The tag is generated once and reused, so repeated calls return the same lowercase UUID
        // string.
        if (TextUtils.isEmpty(mTag)) {
            mTag = UUID.randomUUID().toString().toLowerCase();
        }
        return mTag;
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps the configured fields across configuration changes instead
        // of recreating the fragment.
        setRetainInstance(true);
        ViewGroup baseView = (ViewGroup) inflater.inflate(LayoutRes.dialoglib_base, container, false);
        // The subclass content is added as a child of the base layout each time the view is built.
        baseView.addView(createContentView(inflater, container, savedInstanceState));  // 展示主要内容
        return baseView;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Clearing these messages stops the dialog's teardown from delivering the callbacks
            // DialogFragment attached. The dismiss message is cleared only for a retained
            // instance, so its view being destroyed is not treated as a dismissal.
            dialog.setCancelMessage(null);
        }

        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The caller's listener runs after DialogFragment's own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the base layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is recomputed from the screen width on each onStart, so a ratio of 1 fills the
            // screen; height follows the content.
            params.width = (int) (getScreenWidth(window.getContext()) * widthRatio);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = dimAmount;
            params.gravity = gravity;
            window.setAttributes(params);
            window.setWindowAnimations(animation == -1 ? AnimRes.dialoglib_anim_default : animation);
        }
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // The value is applied here rather than in the setter, so a change made after this point
        // has no effect until the view is created again.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}

/*
 * Wraps each subclass's content view inside a shared base layout and shapes the dialog window when
 * it starts. showDialog adds the fragment under a random tag that is made on first use.
 * onCreateView inflates the base layout and appends onCreateContentView, onViewCreated applies the
 * touch-outside setting, and onStart sets width, dim, gravity and animation. The setters only
 * store fields that those callbacks read, so they must be called before the dialog is shown to
 * take effect.
 */
package app.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.AnimRes;
import dialoglib.LayoutRes;

import java.util.UUID;

/**  
 * @desc 对话框基类【对话框的外面基础布局】
 */

public abstract class BaseDialogFragment extends DialogFragment {
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Generated once on first request and then reused, so repeated showDialog calls use the same
     * fragment tag.
     */
    private String uniqueTag;

    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.4f; // dim的透明度
    private boolean cancelOnTouchOutside = true;
    private float widthRatio = 0.8f; // 弹出层的宽度比例为屏幕的0.8
    /**
     * -1 means no animation was chosen, and onStart then falls back to the library default.
     */
    private int animationRes = -1;

    public String getUniqueTag() {
        if (TextUtils.isEmpty(uniqueTag)) {
            uniqueTag = UUID.randomUUID().toString().toLowerCase();
        }

        return uniqueTag;
    }

    /**
     * 是否显示dialog
     *
     * @return true，显示，否则不显示
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * 点击dialog外部是否退出
     *
     * @param cancelOnTouchOutside true，可以退出，否则不退出
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * 设置窗口的背景
     *
     * @param dimAmount 透明度
     */
    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 显示dialog
     */
    public void showDialog(FragmentManager fm) {
        if (fm == null) {
            return;
        }

        // Together with the isAdded check below, this makes a second call do nothing while the
        // dialog is visible or already added.
        if (isDialogShowing()) { // 不允许显示多次
            return;
        }

        if (!isAdded()) {
            try {
                show(fm, getUniqueTag());
            } catch (Exception e) {
            }
        }

        // Runs pending transactions at once, so isAdded and the dialog state are current when
        // showDialog returns.
        fm.executePendingTransactions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        // 无标题样式
        setStyle(STYLE_NO_TITLE, 0);

        ViewGroup view = (ViewGroup) inflater.inflate(LayoutRes.dialoglib_base, container, false);
        // The root of the base layout must be a ViewGroup or the cast above fails. The subclass
        // view becomes its last child.
        view.addView(onCreateContentView(inflater, container, savedInstanceState));

        return view;
    }

    // 内容布局需要在此中显示
    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // 释放对话框持有的消息
        if (dialog != null) {
            dialog.setCancelMessage(null);
        }

        // The cancel message is cleared whenever a dialog exists. The dismiss message is cleared
        // only when the instance is retained, which onCreateView always requests.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The caller's listener runs after the fragment's own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            decor.setPadding(0, 0, 0, 0);

            // 背景
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置窗口的背景


            WindowManager.LayoutParams p = window.getAttributes();
            // Width is a share of the screen width, truncated: a 1080-pixel screen with ratio 0.8
            // gives 864 pixels. Height wraps the content.
            p.width = (int) (getScreenWidth(window.getContext()) * widthRatio);
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            p.dimAmount = dimAmount;
            p.gravity = gravity;

            window.setAttributes(p); // 设置生效

            int animationRes = this.animationRes;
            if (animationRes == -1) {
                animationRes = AnimRes.dialoglib_anim_default;
            }
            window.setWindowAnimations(animationRes);
        }
        super.onStart();
    }

    private int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}

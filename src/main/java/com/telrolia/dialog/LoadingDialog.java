/*
 * Shows a circular progress indicator with an optional message. The message field is read once,
 * when the content view is built. The progress animation is stopped on teardown, before the base
 * class destroys the view.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.dialog.base.BaseDialogFragment;
import com.telrolia.widget.progress.JCircleProgress;

import dialoglib.IdRes;
import dialoglib.LayoutRes;

public class LoadingDialog extends BaseDialogFragment {
    private JCircleProgress progressView;
    private TextView messageView;
    private CharSequence message;

    private void initViews(View view) {
        progressView = (JCircleProgress) view.findViewById(IdRes.progress);
        messageView = (TextView) view.findViewById(IdRes.tvText);
        // A null or empty message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View loadingView = inflater.inflate(LayoutRes.dialoglib_loading, null, false);
        initViews(loadingView);
        return loadingView;
    }

    @Override
    public void onDestroyView() {
        // The view may never have been created, in which case progressView is still null.
        if (progressView != null) {
            progressView.stopAnimation();
        }
        super.onDestroyView();
    }
}

/*
 * Shows a horizontal progress bar with a title, two optional side messages and an optional cancel
 * button. All texts and the cancel listener are read from fields when the content view is built.
 * Building the view also makes the dialog non-cancelable, both by back press and by touching
 * outside.
 */
package com.telrolia.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.dialog.base.BaseDialogFragment;
import com.telrolia.widget.progress.HorizentalProgressBar;

import dialoglib.IdRes;
import dialoglib.LayoutRes;

public class ProgressBarDialog extends BaseDialogFragment {
    private HorizentalProgressBar progressBar = null;
    private TextView leftMsgView = null;

    private TextView rightMsgView = null;
    private TextView titleView = null;
    private TextView cancelView = null;

    private CharSequence leftMessage = null;
    private CharSequence rightMessage = null;
    private CharSequence title = null;
    private CharSequence cancelText = null;
    private View.OnClickListener cancelListener;

    private void initViews(View view) {
        progressBar = (HorizentalProgressBar) view.findViewById(IdRes.progressBar);
        leftMsgView = (TextView) view.findViewById(IdRes.tvLeftMsg);
        rightMsgView = (TextView) view.findViewById(IdRes.tvRightMsg);
        titleView = (TextView) view.findViewById(IdRes.tvTitle);

        // Each newly built content view starts from zero progress.
        progressBar.setProgress(0);
        titleView.setText(title);
        leftMsgView.setText(leftMessage);
        // Side messages that are null or empty are hidden so they take no space.
        if (TextUtils.isEmpty(leftMessage)) {
            leftMsgView.setVisibility(View.GONE);
        }
        rightMsgView.setText(rightMessage);
        if (TextUtils.isEmpty(rightMessage)) {
            rightMsgView.setVisibility(View.GONE);
        }

        cancelView = (TextView) view.findViewById(IdRes.tvCancel);
        cancelView.setText(cancelText);
        // The cancel button appears only when a listener is set; cancel text alone does not make
        // it visible.
        if (cancelListener != null) {
            cancelView.setOnClickListener(cancelListener);
        } else {
            cancelView.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View progressView = inflater.inflate(LayoutRes.dialoglib_progressbar, null, false);
        initViews(progressView);
        // Both flags are forced here, during view creation, so any earlier call to these setters
        // is overridden.
        setCancelOnTouchOutside(false);
        setCancelable(false);
        return progressView;
    }

}

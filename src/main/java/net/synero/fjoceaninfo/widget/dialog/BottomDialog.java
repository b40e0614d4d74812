/*
 * Full-width bottom dialog with a title, a close button and a view supplied by the caller, placed
 * in a frame container rather than a scroll view, with no entry animation. As in the action sheet,
 * the title, content, close listener and layout parameters are read when the view is built.
 */
package net.synero.fjoceaninfo.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;

import net.synero.fjoceaninfo.R;

/**
 * 自定义底部弹窗
 */
public class BottomDialog extends BottomBaseDialog<BottomDialog> {

    private FrameLayout contentContainer = null;
    private View contentView = null;
    private String title = null;
    private ViewGroup.LayoutParams contentParams = null;
    private View.OnClickListener cancelListener = null;

    /**
     * title
     */
    private TextView titleView = null;

    public BottomDialog(Context context) {
        super(context);
        initView();
    }

    public BottomDialog(Context context, View contentView, String title) {
        super(context);
        this.contentView = contentView;
        this.title = title;
        initView();
    }

    private void initView() {
        super.widthScale(1.0f);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom, null, false);
        view.findViewById(R.id.sheet_close).setOnClickListener(cancelListener == null ? defaultCancelListener : cancelListener);
        titleView = (TextView) view.findViewById(R.id.sheet_title);
        titleView.setText(title);
        contentContainer = (FrameLayout) view.findViewById(R.id.sheet_content);

        // The content is added with wrap-content height, so the sheet grows only as tall as the
        // content view asks.
        contentContainer.addView(contentView, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (contentParams != null) {
            contentContainer.setLayoutParams(contentParams);
        }

        return view;
    }

    @Override
    public void onViewCreated(View parent) {
        super.onViewCreated(parent);
    }

    @Override
    public void setUiBeforShow() {

    }

    private final View.OnClickListener defaultCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancel();
        }
    };

    /**
     * Before onCreateView has run, the title is stored and applied when the view is built.
     * Afterwards the text view is updated directly and the stored field keeps its earlier value.
     */
    public void setTitleText(String title) {
        if (titleView == null) {
            this.title = title;
        } else {
            titleView.setText(title);
        }
    }
}

/*
 * Stand-in for FlycoDialog's MaterialDialog (com.flyco.dialog.widget), written from this app's
 * callers: a white card with an optional title, the content text and one to three text buttons.
 * One button is the middle one; two are left and right; three are left, right and middle. A button
 * without a listener dismisses the dialog.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class MaterialDialog extends BaseDialog<MaterialDialog> {
    private boolean mIsTitleShow = true;
    private String mTitle = "温馨提示";
    private String mContent;
    private int mBtnNum = 2;
    private String mBtnLeftText = "取消";
    private String mBtnRightText = "确定";
    private String mBtnMiddleText = "继续";
    private OnBtnClickL mOnBtnLeftClickL;
    private OnBtnClickL mOnBtnRightClickL;
    private OnBtnClickL mOnBtnMiddleClickL;

    protected TextView mTvTitle;
    protected TextView mTvContent;
    protected TextView mTvBtnLeft;
    protected TextView mTvBtnRight;
    protected TextView mTvBtnMiddle;

    public MaterialDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    @Override
    public View onCreateView() {
        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp2px(20), dp2px(20), dp2px(12), dp2px(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp2px(3));
        card.setBackground(background);

        mTvTitle = new TextView(mContext);
        mTvTitle.setTextSize(22);
        mTvTitle.setTextColor(Color.parseColor("#DE000000"));
        card.addView(mTvTitle);
        mTvContent = new TextView(mContext);
        mTvContent.setTextSize(16);
        mTvContent.setTextColor(Color.parseColor("#8A000000"));
        mTvContent.setPadding(0, dp2px(12), dp2px(8), dp2px(12));
        card.addView(mTvContent);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setGravity(Gravity.END);
        mTvBtnLeft = createButton(buttons);
        mTvBtnRight = createButton(buttons);
        mTvBtnMiddle = createButton(buttons);
        card.addView(buttons);
        return card;
    }

    private TextView createButton(LinearLayout parent) {
        TextView button = new TextView(mContext);
        button.setTextSize(15);
        button.setTextColor(Color.parseColor("#1565C0"));
        button.setPadding(dp2px(12), dp2px(10), dp2px(12), dp2px(10));
        parent.addView(button);
        return button;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvTitle.setText(mTitle);
        mTvContent.setText(mContent);
        mTvBtnLeft.setText(mBtnLeftText);
        mTvBtnRight.setText(mBtnRightText);
        mTvBtnMiddle.setText(mBtnMiddleText);
        mTvBtnLeft.setVisibility(mBtnNum >= 2 ? View.VISIBLE : View.GONE);
        mTvBtnRight.setVisibility(mBtnNum >= 2 ? View.VISIBLE : View.GONE);
        mTvBtnMiddle.setVisibility(mBtnNum == 1 || mBtnNum == 3 ? View.VISIBLE : View.GONE);
        bindButton(mTvBtnLeft, mOnBtnLeftClickL);
        bindButton(mTvBtnRight, mOnBtnRightClickL);
        bindButton(mTvBtnMiddle, mOnBtnMiddleClickL);
    }

    private void bindButton(TextView button, final OnBtnClickL listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public MaterialDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public MaterialDialog title(String title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    /** 1, 2 or 3 buttons. */
    public MaterialDialog btnNum(int btnNum) {
        if (btnNum < 1 || btnNum > 3) {
            throw new IllegalStateException("btnNum is [1,3]!");
        }
        mBtnNum = btnNum;
        return this;
    }

    /**
     * Here, and in setOnBtnClickL, zero entries set nothing and entries past the third are
     * ignored, unlike FlycoDialog, which throws IllegalStateException for lengths outside 1 to 3.
     */
    public MaterialDialog btnText(String... btnTexts) {
        if (btnTexts.length == 1) {
            mBtnMiddleText = btnTexts[0];
        } else if (btnTexts.length >= 2) {
            mBtnLeftText = btnTexts[0];
            mBtnRightText = btnTexts[1];
            if (btnTexts.length >= 3) {
                mBtnMiddleText = btnTexts[2];
            }
        }
        return this;
    }

    /** Listeners in the same order as btnText; takes effect at once on a showing dialog. */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        if (onBtnClickLs.length == 1) {
            mOnBtnMiddleClickL = onBtnClickLs[0];
        } else if (onBtnClickLs.length >= 2) {
            mOnBtnLeftClickL = onBtnClickLs[0];
            mOnBtnRightClickL = onBtnClickLs[1];
            if (onBtnClickLs.length >= 3) {
                mOnBtnMiddleClickL = onBtnClickLs[2];
            }
        }
        if (mTvBtnLeft != null) {
            bindButton(mTvBtnLeft, mOnBtnLeftClickL);
            bindButton(mTvBtnRight, mOnBtnRightClickL);
            bindButton(mTvBtnMiddle, mOnBtnMiddleClickL);
        }
    }
}

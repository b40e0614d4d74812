/*
 * Tip dialog whose message is HTML text with links that the host code handles. setContent only
 * stores the markup. When the content view is created, bindViews parses it and covers each link
 * with a span that passes the original URLSpan to the registered listener. Links are drawn in the
 * dialog link colour without underline.
 */
package net.synero.fjoceaninfo.widget.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import dialoglib.TipDialogFragment;
import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.util.ApplicationHolder;

/**
 * 可点击消息内容对话框
 */
public class MessageDialog extends TipDialogFragment {

    /**
     * 提示内容
     */
    private TextView messageView;
    private String htmlContent = "";
    /**
     * 点击监听器
     */
    private OnLinkClickListener linkListener;


    /**
     * Runs once per created content view, so content set later is not shown until the view is
     * created again. The view is capped at a fixed maximum height, and LinkMovementMethod makes
     * the spans react to taps and lets longer text scroll.
     */
    private void bindViews(View view) {
        messageView = (TextView) view.findViewById(R.id.tv_message);
        messageView.setAutoLinkMask(Linkify.WEB_URLS);
        //最大高度设置
        messageView.setMaxHeight(view.getResources().getDimensionPixelSize(R.dimen.dimen_210));
        Spanned spanned = Html.fromHtml(htmlContent);
        messageView.setText(linkifySpans(spanned));
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each URLSpan from an anchor tag keeps its range and flags, and a ClickableSpan is laid over
     * the same range while the URLSpan stays in the text. Text without anchors comes back only
     * copied into a builder.
     */
    private CharSequence linkifySpans(Spanned spanned) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] sourceSpans = builder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : sourceSpans) {
            applyClickableSpan(builder, span);
        }
        return builder;
    }

    private void applyClickableSpan(SpannableStringBuilder builder, URLSpan span) {
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The listener is read at click time, so it may be set or replaced after the
                // dialog is shown. With none set, a tap does nothing in this span.
                if (linkListener != null) {
                    linkListener.onLinkClick(span);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                int color = ContextCompat.getColor(ApplicationHolder.getApplication(),
                        R.color.dialog_link);
                ds.setColor(color);
                ds.setUnderlineText(false);
            }

        };
        builder.setSpan(clickableSpan, start, end, flags);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        bindViews(view);
        return view;
    }

    @Override
    public TipDialogFragment setContent(CharSequence content) {
        // Null or empty content is ignored and the earlier markup stays; it starts as an empty
        // string. The base setter is not called, so the text reaches the view only through
        // bindViews.
        if (TextUtils.isEmpty(content)) {
            return this;
        }
        this.htmlContent = content.toString();
        return this;
    }

    public MessageDialog setOnLinkClickListener(OnLinkClickListener linkListener) {
        this.linkListener = linkListener;
        return this;
    }

    public interface OnLinkClickListener {
        void onLinkClick(URLSpan span);
    }


}

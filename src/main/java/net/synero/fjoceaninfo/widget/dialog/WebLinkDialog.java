/*
 * Dialog whose content is an HTML string: setContent only stores it, and createContentView later
 * parses it, wraps each link in a UrlSpanInterceptor span, and shows the result in a TextView with
 * clickable links. The text is read only when the view is created, so setContent must be called
 * before the dialog builds its view, and later calls don't change what is shown.
 */
package net.synero.fjoceaninfo.widget.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrolia.dialog.MaterialDialog;

import net.synero.fjoceaninfo.R;

public class WebLinkDialog extends MaterialDialog {

    /**
     * Defaults to empty, so a dialog with no content set shows blank text.
     */
    private String html = "";
    /**
     * Stays null until setLinkListener is called.
     */
    OnLinkClickListener linkListener;
    private TextView contentText;

    /**
     * 设置超链接点击监听
     */
    public WebLinkDialog setLinkListener(OnLinkClickListener linkListener) {
        this.linkListener = linkListener;
        return this;
    }

    /**
     * 为所有超链接加上点击拦截
     */
    private CharSequence linkify(Spanned original) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(original);
        URLSpan[] spans = ssb.getSpans(0, original.length(),
                URLSpan.class);
        for (URLSpan urlSpan : spans) {
            replaceUrlSpan(ssb, urlSpan);
        }
        return ssb;
    }

    /**
     * 设置替代链接span
     */
    private void replaceUrlSpan(SpannableStringBuilder ssb, URLSpan urlSpan) {
        int start = ssb.getSpanStart(urlSpan);
        int end = ssb.getSpanEnd(urlSpan);
        int flag = ssb.getSpanFlags(urlSpan);
        // Reuses the original span's start, end and flags so the new span covers exactly the same
        // text.
        ssb.setSpan(new UrlSpanInterceptor(this, urlSpan), start, end, flag);
    }

    /**
     * 初始化view
     */
    private void setupView(View view) {
        contentText = (TextView) view.findViewById(R.id.tv_content);
        // Set before setText, since the mask is applied when the text is assigned.
        contentText.setAutoLinkMask(Linkify.WEB_URLS);
        contentText.setMaxHeight(view.getResources().getDimensionPixelSize(R.dimen.dialog_type_large2));
        contentText.setText(linkify(Html.fromHtml(html)));
        // Without LinkMovementMethod, taps on the spans would not be dispatched to them.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.createContentView(inflater, container, savedInstanceState);
        setupView(contentView);
        return contentView;
    }

    @Override
    public MaterialDialog setContent(CharSequence content) {
        // Null or empty content is ignored and the HTML stored earlier is kept.
        if (TextUtils.isEmpty(content)) return this;
        this.html = content.toString();
        return this;
    }


    /**
     * 链接点击监听
     */
    public interface OnLinkClickListener {
        void onLinkClick(URLSpan urlSpan);
    }
}

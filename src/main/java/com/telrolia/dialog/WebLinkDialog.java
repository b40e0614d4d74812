/*
 * Extends the tip dialog so that its content is HTML with clickable links. setContent stores the
 * HTML as a string instead of passing it to the parent. After the parent builds its views,
 * initLinkView parses the HTML into the same content TextView. Each URLSpan is covered by a
 * LinkClickSpan built from the link text and the original span, and link movement is enabled so
 * taps reach those spans.
 */
package com.telrolia.dialog;

import android.graphics.Color;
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

import dialoglib.IdRes;

public class WebLinkDialog extends MaterialDialog {
    LinkClickListener linkListener;
    int linkColor = Color.BLUE;
    private TextView linkView;
    private String html = "";

    /**
     * Find URLSpan in Spanned and replace each with a clickable span.
     *
     * @param spanned the string to set click url.
     */
    private CharSequence makeLinksClickable(Spanned spanned) {
        // Copies the parsed text into a mutable builder so spans can be added; the original
        // Spanned is not modified.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        URLSpan[] urls = builder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan url : urls) {
            replaceSpan(builder, url);
        }
        return builder;
    }

    /**
     * Replace the url with a ClickableSpan.
     */
    private void replaceSpan(SpannableStringBuilder strBuilder, final URLSpan url) {
        int start = strBuilder.getSpanStart(url);
        int end = strBuilder.getSpanEnd(url);
        // The visible link text is copied out; for example, a span covering offsets 5 to 12 gives
        // a 7-character array.
        char[] linkText = new char[end - start];
        strBuilder.getChars(start, end, linkText, 0);
        // Reusing the original bounds and flags places the new span exactly over the URL span,
        // which also stays in the builder.
        int flags = strBuilder.getSpanFlags(url);
        LinkClickSpan clickable = new LinkClickSpan(this, linkText, url);
        strBuilder.setSpan(clickable, start, end, flags);
    }

    /**
     * Init html string to textview.
     *
     * @param view parent view
     */
    private void initLinkView(View view) {
        linkView = (TextView) view.findViewById(IdRes.tvContent);
        // The mask makes the TextView linkify plain web addresses when the text is set.
        linkView.setAutoLinkMask(Linkify.WEB_URLS);
        Spanned spannedText = Html.fromHtml(html);
        linkView.setText(makeLinksClickable(spannedText));
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout and fills every view first, then initLinkView overwrites
        // the content text, so these two calls must stay in this order.
        View view = super.createContentView(inflater, container, savedInstanceState);
        initLinkView(view);
        return view;
    }

    /**
     * set html string for handler link.
     */
    @Override
    public MaterialDialog setContent(CharSequence html) {
        // Null or empty input keeps the previously stored HTML.
        if (TextUtils.isEmpty(html)) {
            return this;
        }
        this.html = html.toString();
        return this;
    }

    public interface LinkClickListener {
        void onLinkClick(String href, URLSpan url);
    }
}

/*
 * Makes one link in a WebLinkDialog clickable: a tap passes an address to the dialog's
 * linkListener, and drawing reads the dialog's linkColor on each draw.
 */
package com.telrolia.dialog;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Click span over one link of a WebLinkDialog: hands the link's address and span to the dialog's
 * listener and draws the link in the dialog's link colour.
 */
class LinkClickSpan extends ClickableSpan {
    private final WebLinkDialog dialog;
    private final String text;
    private final URLSpan url;

    LinkClickSpan(WebLinkDialog dialog, char[] text, URLSpan url) {
        this.dialog = dialog;
        // The chars are copied into a String once and kept as the fallback address.
        this.text = new String(text);
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        if (dialog.linkListener != null) {
            // The span's URL is preferred and the text is sent only when getURL is null; without a
            // listener the tap does nothing.
            dialog.linkListener.onLinkClick(url.getURL() != null ? url.getURL() : text, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(dialog.linkColor);
        // Underline is turned off, so the link stands out by colour alone.
        ds.setUnderlineText(false);
    }
}

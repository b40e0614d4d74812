/*
 * Reads dialog.linkListener at click time, not when the span is built, so a listener set later
 * still gets clicks. The original URLSpan is passed on unchanged, and with no listener a tap does
 * nothing.
 */
package net.synero.fjoceaninfo.widget.dialog;

import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Click span over one link of a WebLinkDialog: hands the link to the dialog's listener instead of
 * opening it.
 */
class UrlSpanInterceptor extends ClickableSpan {
    private final WebLinkDialog dialog;
    private final URLSpan urlSpan;

    UrlSpanInterceptor(WebLinkDialog dialog, URLSpan urlSpan) {
        this.dialog = dialog;
        this.urlSpan = urlSpan;
    }

    @Override
    public void onClick(View widget) {
        if (dialog.linkListener != null) {
            dialog.linkListener.onLinkClick(urlSpan);
        }
    }
}

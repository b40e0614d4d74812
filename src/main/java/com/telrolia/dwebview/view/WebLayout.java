/*
 * Stacks a full-size WebView and a thin HorizentalProgressBar in a FrameLayout; the bar, added
 * second, draws over the top edge of the page.
 */
package com.telrolia.dwebview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telrolia.widget.progress.HorizentalProgressBar;

/**
 * A WebView filling the layout with a 3dp loading line over its top edge.
 */
public class WebLayout extends FrameLayout {
    private final WebView webView;
    private final HorizentalProgressBar progressBar;

    public WebLayout(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new HorizentalProgressBar(context);
        // 3dp in pixels, truncated by the cast: density 2.0 gives 6px, density 1.5 gives 4.5 and
        // so 4px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // Added after the WebView, so it is drawn above it, at the top by FrameLayout's default
        // gravity.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public WebView getWebView() {
        return webView;
    }

    public HorizentalProgressBar getWebHorizenProgressBar() {
        return progressBar;
    }
}

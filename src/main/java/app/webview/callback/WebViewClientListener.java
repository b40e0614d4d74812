/*
 * Declares callbacks for page start and finish, resource responses, icons and load errors.
 */
package app.webview.callback;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public interface WebViewClientListener {


    void onPageStarted(String url);

    void onPageFinished( String url);


    void onReceivedResponse(WebResourceRequest request, WebResourceResponse errorResponse);

    void onReceivedIcon(String url, Bitmap icon);

    void onReceivedError(WebResourceRequest request, WebResourceError error);

    /**
     * This error arrives as separate code, description and URL values rather than as request and
     * error objects.
     */
    void onMainFrameError(int errorCode, String description, String failingUrl);
}

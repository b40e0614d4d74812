/*
 * Declares two callbacks, each given a URL, for page start and finish.
 */
package app.webview.callback;

/**
 * @desc WebView 加载完成及加载时监听
 */
public interface PageLoadListener {
    void onPageStarted(String url);
    void onPageFinished(String url);
}

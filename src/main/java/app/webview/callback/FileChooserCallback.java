/*
 * Passes a WebView file-chooser request, with its result callback and parameters, to an
 * implementer.
 */
package app.webview.callback;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * @desc 文件选择回调函数
 */
public interface FileChooserCallback {
    void onShowFileChooser(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams);
}

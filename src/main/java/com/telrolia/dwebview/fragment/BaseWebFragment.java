/*
 * Shows a web page in a WebLayout and wires its WebView to the host. The chrome client drives the
 * progress line and forwards page titles to a StringListener activity. The download listener
 * queues each file with DownloadManager and saves the returned id under "webview_downloadId". The
 * completion receiver is registered in onViewCreated and unregistered in onDestroyView, so the two
 * pair up over one view's life. canGoBack and goBack let the host send the back key into the page
 * history.
 */
package com.telrolia.dwebview.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.util.SharedPrefsUtils;
import app.webview.callback.StringListener;

import com.telrolia.dwebview.view.WebLayout;

/**
 * Web page fragment: loads the "url" argument in its WebLayout, keeps links inside the WebView so
 * back can walk the history, shows the loading progress, hands the page title to a host activity
 * that implements StringListener, and downloads files through the DownloadManager
 * (WebViewDownloadCompleteReceiver opens them when done).
 */
public class BaseWebFragment extends Fragment {

    protected WebLayout webLayout;
    private final WebViewDownloadCompleteReceiver downloadReceiver = new WebViewDownloadCompleteReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webLayout = new WebLayout(inflater.getContext());
        return webLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = webLayout.getWebView();
        // A plain WebViewClient makes the WebView load clicked links itself instead of handing
        // them to another app, so they enter its back history.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webLayout.getWebHorizenProgressBar().setProgress(newProgress);
                // The line shows while progress is below 100 and hides at 100; at 40 it covers 40%
                // of the width.
                webLayout.getWebHorizenProgressBar().setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title reaches the activity only when it implements StringListener; otherwise
                // it is dropped.
                if (getActivity() instanceof StringListener) {
                    ((StringListener) getActivity()).onTextReceived(title);
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                        long contentLength) {
                Context context = getContext();
                // The file goes into the app's external files Downloads folder under the name
                // URLUtil guesses from the URL, Content-Disposition and MIME type, and the system
                // notifies when it completes.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimeType);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                        URLUtil.guessFileName(url, contentDisposition, mimeType));
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // The id returned by enqueue is saved under this key; each new download overwrites
                // the previous id.
                SharedPrefsUtils.putPreference(context, "webview_downloadId", manager.enqueue(request));
            }
        });
        // Receives every DownloadManager completion broadcast, not only this page's downloads.
        requireContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // A missing arguments bundle, a missing key or an empty url leaves the WebView blank.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public boolean canGoBack() {
        // False before the view exists, so the host may ask at any time.
        return webLayout != null && webLayout.getWebView().canGoBack();
    }

    public void goBack() {
        // Call only after canGoBack returned true, since webLayout is null before onCreateView.
        webLayout.getWebView().goBack();
    }

    @Override
    public void onDestroyView() {
        // The receiver is removed and the WebView destroyed before super, so both go with this
        // view.
        requireContext().unregisterReceiver(downloadReceiver);
        webLayout.getWebView().destroy();
        super.onDestroyView();
    }
}

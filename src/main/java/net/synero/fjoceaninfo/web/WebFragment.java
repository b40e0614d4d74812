/*
 * Customises the shared base web fragment: once the view is created it colours the progress bar
 * with the app's main colour and tightens the WebView settings. captureBitmap renders the whole
 * page into a bitmap. webView is assigned only in initSettings, so captureBitmap must not be
 * called before onViewCreated has run.
 */
package net.synero.fjoceaninfo.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.telrolia.dwebview.fragment.BaseWebFragment;

import net.synero.fjoceaninfo.R;

public class WebFragment extends BaseWebFragment {

    WebView webView;

    private void initSettings() {
        // webLayout comes from BaseWebFragment; the WebView is kept in a field for captureBitmap.
        webView = webLayout.getWebView();
        WebSettings settings = webView.getSettings();

        //设置文件操作
        settings.setAllowFileAccess(false);
        // Also stops scripts loaded from file URLs from reading other file URLs.
        settings.setAllowFileAccessFromFileURLs(false);

        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //移除js接口
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only forwards to the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webLayout.getWebHorizenProgressBar().setColor(ContextCompat.getColor(view.getContext(), R.color.app_main_color));

        initSettings();//设置WebSettings
    }

    public Bitmap captureBitmap() {
        // UNSPECIFIED lets the WebView measure to its full content size rather than the screen, so
        // the bitmap covers the whole page; for example 1080 by 6000 pixels at ARGB_8888's 4 bytes
        // each is about 26 MB.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(widthSpec, heightSpec);
        // Layout is applied at the measured size so draw renders the whole content, not just the
        // visible part.
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                webView.getMeasuredHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);

        //截屏
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        int iHeight = webView.getMeasuredHeight();
        canvas.drawBitmap(bitmap, 0, iHeight * 1, paint);
        // The WebView paints itself into the canvas backed by the returned bitmap.
        webView.draw(canvas);
        webView.setDrawingCacheEnabled(false);
        webView.destroyDrawingCache();
        return bitmap;
    }
}

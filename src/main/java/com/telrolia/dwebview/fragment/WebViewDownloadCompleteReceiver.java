/*
 * Opens a file once its download finishes. It does this only for the download whose id was saved
 * under "webview_downloadId". It matches the broadcast's id against that saved id, asks
 * DownloadManager for the file's Uri, turns the Uri into a path, and opens the path through a
 * FileProvider whose authority is the package name plus ".fileprovider".
 */
package com.telrolia.dwebview.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.synero.fjoceaninfo.util.FileUtils;
import app.util.SharedPrefsUtils;

/**
 * @function WebView广播接收器 下载完成后打开下载的文件
 */
public class WebViewDownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == intent) {
            return;
        }

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {

            // A missing extra gives -1, the same value savedDownloadId keeps when no id was saved.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            long savedDownloadId = -1;
            try {
                // The saved id is parsed from its string form; if it is missing or not a number,
                // savedDownloadId stays -1.
                savedDownloadId = Long.parseLong(SharedPrefsUtils.getPreference(context, "webview_downloadId", -1L).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            //只处理保存下来的downloadId对应的下载
            if (savedDownloadId != downloadId) {
                return;
            }

            DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            // DownloadManager returns null for an unknown or unsuccessful download, and nothing is
            // opened then.
            Uri uriForDownloadId = downloadManager.getUriForDownloadedFile(downloadId);
            if (uriForDownloadId == null) {
                return;
            }

            // 得到下载文件的路径
            String filePath = FileUtils.getPathFromUri(context, uriForDownloadId);
            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            //通过FileProvider打开文件
            FileUtils.openFile(context, filePath, context.getPackageName() + ".fileprovider");
        }
    }
}

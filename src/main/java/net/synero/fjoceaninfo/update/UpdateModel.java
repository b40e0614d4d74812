/*
 * Supplies the two update network calls as Flowables of raw response bodies. One is a fixed-URL
 * update-info request; the other is a file download that reports progress to the given listener.
 */
package net.synero.fjoceaninfo.update;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.api.DownloadListener;
import net.synero.fjoceaninfo.base.model.StoreAccessor;

public class UpdateModel extends StoreAccessor {

    // 下载文件
    public Flowable<ResponseBody> downloadFile(DownloadListener downloadListener, String url) {
        return ApiClient.getInstance().withListener(downloadListener).download(url);
    }

    // 检测更新
    public Flowable<ResponseBody> checkUpdateInfo() {
        return ApiClient.getInstance().getService().getUpdateInfo("https://updates.example/app/update.json");
    }
}

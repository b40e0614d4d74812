package net.synero.fjoceaninfo.update;

import d.d0;

import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.api.DownloadListener;
import net.synero.fjoceaninfo.base.model.StoreAccessor;

public class UpdateModel extends StoreAccessor {

    // 下载文件
    public c.a.c_2<d0> downloadFile(DownloadListener downloadListener, String url) {
        return ApiClient.getInstance().withListener(downloadListener).download(url);
    }

    // 检测更新
    public c.a.c_2<d0> checkUpdateInfo() {
        return ApiClient.getInstance().getService().getUpdateInfo("https://updates.example/app/update.json");
    }
}

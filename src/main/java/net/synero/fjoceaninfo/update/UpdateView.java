/*
 * Extends MvpView with the progress, dialog-closing and update-prompt callbacks that
 * UpdatePresenter calls.
 */
package net.synero.fjoceaninfo.update;

import net.synero.fjoceaninfo.base.view.MvpView;

public interface UpdateView extends MvpView {

    /**
     * 下载进度回调
     */
    void updateProgress(int progress);

    /**
     * 关闭下载进度弹框
     */
    void dismissDownloadDialog();

    /**
     * 展示更新弹框回调
     */
    void showUpdateDialog(String updateMsg, String downloadUrl);

}

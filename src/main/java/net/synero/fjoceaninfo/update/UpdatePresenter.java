package net.synero.fjoceaninfo.update;

import c.a.f_2;
import c.a.n.c_2;
import c.a.n.d_2;

import d.d0;

import java.io.File;

import net.synero.fjoceaninfo.api.DownloadListener;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.util.FileUtils;
import net.synero.fjoceaninfo.util.StorageUtils;

import org.json.JSONObject;

public class UpdatePresenter extends BasePresenter<UpdateView, UpdateModel> implements DownloadListener {

    private c.a.l.b_2 disposable;
    private int progress;

    @Override
    protected UpdateModel createModel() {
        return new UpdateModel();
    }

    /**
     * 检测更新
     */
    public void checkUpdate() {
        view.showLoading();
        model.checkUpdateInfo()
                .s(c.a.q.a_2.b())
                .g(new d_2<d0, JSONObject>() {
                    @Override
                    public JSONObject a(d0 responseBody) throws Exception {
                        return new JSONObject(responseBody.y());
                    }
                })
                .h(c.a.k.b.a_2.a())
                .o(new c_2<JSONObject>() {
                    @Override
                    public void a(JSONObject jsonObject) throws Exception {
                        view.hideLoading();
                        handleUpdateResponse(jsonObject);
                    }
                }, new c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        view.hideLoading();
                    }
                });
    }

    private void handleUpdateResponse(JSONObject jsonObject) {
        if (jsonObject.optString("STATU").equals("success")) {
            if (AndroidUtils.getVersionCode(context) < jsonObject.optJSONObject("RESULT").optInt("VERSIONCODE")) {
                view.showUpdateDialog(jsonObject.optJSONObject("RESULT").optString("MSG") + "\n是否进行更新？", jsonObject.optJSONObject("RESULT").optString("UPDATEURL"));
            } else {
                view.showMessage("当前已是最新版本!");
            }
        }
    }

    /**
     * 进度回调
     */
    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {

        int progress = (int) (currentBytes * 100 / totalBytes);

        if (progress > this.progress) {
            this.progress = progress;
            f_2
                    .i(progress)
                    .j(c.a.k.b.a_2.a())
                    .n(new c_2<Integer>() {
                        @Override
                        public void a(Integer integer) throws Exception {
                            view.updateProgress(integer);
                        }
                    });
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(final String url) {
        progress = 0;

        final File dir = StorageUtils.getStorageDir(context, true);
        disposable = model.downloadFile(this, url)
                .s(c.a.q.a_2.b())
                .g(new d_2<d0, File>() {
                    @Override
                    public File a(d0 responseBody) throws Exception {
                        File updateFile = new File(dir, FileUtils.getFileName(url));
                        FileUtils.writeStreamToFile(responseBody.e(), updateFile);
                        return updateFile;
                    }
                })
                .h(c.a.k.b.a_2.a())
                .o(new c_2<File>() {
                    @Override
                    public void a(File file) throws Exception {
                        view.dismissDownloadDialog();
                        b.d.c.a_2.j(context, context.getPackageName() + ".fileprovider",
                                file.getAbsolutePath());
                    }
                }, new c_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.dismissDownloadDialog();
                        view.showError("下载过程过发生错误，请检查网络并重试！");
                    }
                });
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        if (disposable != null) {
            disposable.f();
        }
    }
}

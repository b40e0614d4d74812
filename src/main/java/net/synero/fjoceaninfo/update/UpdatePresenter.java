/*
 * Runs the update check and the package download for an UpdateView, using UpdateModel for the
 * network calls. checkUpdate fetches and parses the update JSON off the main thread, then shows an
 * update dialog or an up-to-date toast. startDownload streams the file into the cache directory
 * and opens it through a FileProvider when done. While downloading, the presenter acts as its own
 * DownloadListener and turns byte counts into whole percentages. cancelDownload disposes the
 * stored subscription.
 */
package net.synero.fjoceaninfo.update;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.io.File;

import app.util.CacheDirUtils;
import net.synero.fjoceaninfo.api.DownloadListener;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;
import net.synero.fjoceaninfo.util.AndroidUtils;
import net.synero.fjoceaninfo.util.FileUtils;

import org.json.JSONObject;

public class UpdatePresenter extends BasePresenter<UpdateView, UpdateModel> implements DownloadListener {

    /**
     * Holds only the latest download subscription, since each startDownload overwrites it.
     */
    private Disposable disposable;
    /**
     * The highest percentage already sent to the view for the current download. startDownload
     * resets it.
     */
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
        // The request and the JSON parsing in map both run on the io thread, and only the parsed
        // object reaches the main thread. Any failure just hides the loading indicator, with no
        // message.
        model.checkUpdateInfo()
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        view.hideLoading();
                        handleUpdateResponse(jsonObject);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                    }
                });
    }

    private void handleUpdateResponse(JSONObject jsonObject) {
        // Nothing is shown unless STATU is "success". With a local code of 5 and a VERSIONCODE of
        // 6, the dialog shows MSG plus a confirm question and UPDATEURL. A missing VERSIONCODE
        // reads as 0 and gives the up-to-date toast.
        if (jsonObject.optString("STATU").equals("success")) {
            if (AndroidUtils.getVersionCode(context) < jsonObject.optJSONObject("RESULT").optInt("VERSIONCODE")) {
                view.showUpdateDialog(jsonObject.optJSONObject("RESULT").optString("MSG") + "\n是否进行更新？", jsonObject.optJSONObject("RESULT").optString("UPDATEURL"));
            } else {
                view.showToast("当前已是最新版本!");
            }
        }
    }

    /**
     * 进度回调
     */
    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {

        // An unknown length (0 or -1) gives no percentage.
        if (totalBytes <= 0) {
            return;
        }
        // For example, 512 of 2048 bytes gives 25.
        int progress = (int) (currentBytes * 100 / totalBytes);

        // Only a higher percentage is posted, so the main thread gets at most one update per
        // percentage step.
        if (progress > this.progress) {
            this.progress = progress;
            Observable
                    .just(progress)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer percent) throws Exception {
                            view.updateProgress(percent);
                        }
                    });
        }
    }

    /**
     * 开始下载
     */
    public void startDownload(final String url) {
        progress = 0;

        // Resolved on the calling thread before subscribing. The file inside it is named by
        // FileUtils.getFileName from the URL.
        final File dir = CacheDirUtils.resolveCacheDirectory(context, true);
        disposable = model.downloadFile(this, url)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        File updateFile = new File(dir, FileUtils.getFileName(url));
                        // The write happens inside map, so the whole body is stored on the io
                        // thread before the main-thread consumer sees the file.
                        FileUtils.writeStreamToFile(responseBody.byteStream(), updateFile);
                        return updateFile;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        view.dismissDownloadDialog();
                        // The authority is the package name plus ".fileprovider", and it has to
                        // match the provider the app declares.
                        FileUtils.openFile(context, file.getAbsolutePath(),
                                context.getPackageName() + ".fileprovider");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.dismissDownloadDialog();
                        view.showToast("下载过程过发生错误，请检查网络并重试！");
                    }
                });
    }

    /**
     * 取消下载
     */
    public void cancelDownload() {
        // Null until the first download starts.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}

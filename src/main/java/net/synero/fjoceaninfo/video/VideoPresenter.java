/*
 * Fetches video info through VideoModel, turns the response into JSON off the main thread, and
 * updates the view on the main thread. loadVideoInfo shows loading and keeps its subscription in
 * disposables. The success path and the error path both hide loading first. Success then goes to
 * parseVideoInfo, which sets the title and plays the URL, or shows a failure toast.
 */
package net.synero.fjoceaninfo.video;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.base.presenter.BasePresenter;
import net.synero.fjoceaninfo.util.AndroidUtils;

import org.json.JSONObject;

public class VideoPresenter extends BasePresenter<VideoView, VideoModel> {

    @Override
    protected VideoModel createModel() {
        return new VideoModel();
    }

    private void parseVideoInfo(JSONObject jsonObject) {
        // optString returns an empty string when STATU is missing, so that case also ends in the
        // failure toast instead of throwing.
        String statu = jsonObject.optString("STATU");
        if (statu.equals("success")) {
            view.showTitle(jsonObject.optJSONObject("RESULT").optString("TITLE"));
            // The title is shown before playback starts; FILEURL is passed through formatUrl with
            // "utf-8" before it reaches the player.
            String url = AndroidUtils.formatUrl(jsonObject.optJSONObject("RESULT").optString("FILEURL"), "utf-8");
            view.playVideo(url);
        } else {
            view.showToast("获取视频信息失败！");
        }
    }

    public void loadVideoInfo() {
        view.showLoading();

        disposables.add(
                model.getVideoInfo()
                        .subscribeOn(Schedulers.io())
                        .map(new Function<ResponseBody, JSONObject>() {
                            @Override
                            public JSONObject apply(ResponseBody responseBody) throws Exception {
                                // string() reads the whole body on the io thread; invalid JSON
                                // throws a JSONException, which the error consumer turns into the
                                // failure toast.
                                return new JSONObject(responseBody.string());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<JSONObject>() {
                            @Override
                            public void accept(JSONObject jsonObject) throws Exception {
                                view.hideLoading();
                                parseVideoInfo(jsonObject);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                view.hideLoading();
                                view.showToast("获取视频信息失败！");
                            }
                        }));
    }
}

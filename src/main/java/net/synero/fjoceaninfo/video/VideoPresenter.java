package net.synero.fjoceaninfo.video;

import c.a.n.c_2;
import c.a.n.d_2;

import d.d0;

import net.synero.fjoceaninfo.base.presenter.BasePresenter;
import net.synero.fjoceaninfo.util.AndroidUtils;

import org.json.JSONObject;

public class VideoPresenter extends BasePresenter<VideoView, VideoModel> {

    @Override
    protected VideoModel createModel() {
        return new VideoModel();
    }

    /**
     * Expects STATU "success" with RESULT holding TITLE and FILEURL; any other STATU shows the
     * error instead.
     */
    private void parseVideoInfo(JSONObject jsonObject) {
        String statu = jsonObject.optString("STATU");
        if (statu.equals("success")) {
            view.showTitle(jsonObject.optJSONObject("RESULT").optString("TITLE"));
            // FILEURL goes through formatUrl with "utf-8" before it reaches the player.
            String url = AndroidUtils.formatUrl(jsonObject.optJSONObject("RESULT").optString("FILEURL"), "utf-8");
            view.playVideo(url);
        } else {
            view.showError("获取视频信息失败！");
        }
    }

    public void loadVideoInfo() {
        // Both callbacks below hide this again, so it never stays on after a result or an error.
        view.showLoading();

        disposables.c(
                model.getVideoInfo()
                        .s(c.a.q.a_2.b())
                        .g(new d_2<d0, JSONObject>() {
                            @Override
                            public JSONObject a(d0 s) throws Exception {
                                // A body that is not valid JSON throws here.
                                return new JSONObject(s.y());
                            }
                        })
                        .h(c.a.k.b.a_2.a())
                        .o(new c_2<JSONObject>() {
                            @Override
                            public void a(JSONObject jsonObject) throws Exception {
                                // Hidden before parsing, so the loading dialog is closed even when
                                // parseVideoInfo shows an error.
                                view.hideLoading();
                                parseVideoInfo(jsonObject);
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) throws Exception {
                                view.hideLoading();
                                view.showError("获取视频信息失败！");
                            }
                        }));
    }
}

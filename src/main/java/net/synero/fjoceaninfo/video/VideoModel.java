/*
 * Returns the video-info request from the shared API client as an RxJava stream of the raw
 * response body.
 */
package net.synero.fjoceaninfo.video;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.model.StoreAccessor;

public class VideoModel extends StoreAccessor {

    public Flowable<ResponseBody> getVideoInfo() {
        return ApiClient.getInstance().getService().getVideoInfo();
    }
}

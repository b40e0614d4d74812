package net.synero.fjoceaninfo.video;

import c.a.c_2;

import d.d0;

import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.model.StoreAccessor;

public class VideoModel extends StoreAccessor {

    /**
     * Returns the raw response body; the presenter turns it into JSON.
     */
    public c_2<d0> getVideoInfo() {
        return ApiClient.getInstance().getApiService().getVideoInfo();
    }
}

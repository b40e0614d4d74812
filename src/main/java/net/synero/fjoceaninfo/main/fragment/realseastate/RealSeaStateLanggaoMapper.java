package net.synero.fjoceaninfo.main.fragment.realseastate;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Parses the wave height reply body into JSON.
 */
final class RealSeaStateLanggaoMapper implements Function<ResponseBody, JSONObject> {

    RealSeaStateLanggaoMapper(RealSeaStateFragment fragment) {
    }

    @Override
    public JSONObject apply(ResponseBody responseBody) throws Exception {
        return new JSONObject(responseBody.string());
    }
}

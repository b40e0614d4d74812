package net.synero.fjoceaninfo.realseastate;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Parses a reply body of RealSeaStateGraphFragment's request into JSON.
 */
final class DataSubscriber implements Function<ResponseBody, JSONObject> {

    DataSubscriber(RealSeaStateGraphFragment fragment) {
    }

    @Override
    public JSONObject apply(ResponseBody responseBody) throws Exception {
        return new JSONObject(responseBody.string());
    }
}

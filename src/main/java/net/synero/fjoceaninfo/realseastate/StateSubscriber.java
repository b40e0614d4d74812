package net.synero.fjoceaninfo.realseastate;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Parses a reply body of RealSeaStateGraphFragment's request into JSON.
 */
final class StateSubscriber implements Function<ResponseBody, JSONObject> {

    StateSubscriber(RealSeaStateGraphFragment fragment) {
    }

    @Override
    public JSONObject apply(ResponseBody responseBody) throws Exception {
        return new JSONObject(responseBody.string());
    }
}

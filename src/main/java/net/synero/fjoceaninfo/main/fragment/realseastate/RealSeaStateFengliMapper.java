package net.synero.fjoceaninfo.main.fragment.realseastate;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Parses the wind force reply body into JSON.
 */
final class RealSeaStateFengliMapper implements Function<ResponseBody, JSONObject> {

    RealSeaStateFengliMapper(RealSeaStateFragment fragment) {
    }

    @Override
    public JSONObject apply(ResponseBody responseBody) throws Exception {
        return new JSONObject(responseBody.string());
    }
}

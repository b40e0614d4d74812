package net.synero.fjoceaninfo.realseastate;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Parses a reply body of RealSeaStateMeasuredDataFragment's request into JSON.
 */
final class MeasuredSubscriber implements Function<ResponseBody, JSONObject> {

    MeasuredSubscriber(RealSeaStateMeasuredDataFragment fragment) {
    }

    @Override
    public JSONObject apply(ResponseBody responseBody) throws Exception {
        return new JSONObject(responseBody.string());
    }
}

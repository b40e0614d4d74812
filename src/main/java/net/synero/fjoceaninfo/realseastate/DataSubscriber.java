/*
 * Mapping step between the HTTP reply and the success consumers: the whole body is read as one
 * string and parsed into a JSONObject.
 */
package net.synero.fjoceaninfo.realseastate;

import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Parses a reply body into JSON, for the requests of the real sea state pages.
 */
public final class DataSubscriber implements Function<ResponseBody, JSONObject> {

    @Override
    public JSONObject apply(ResponseBody responseBody) throws Exception {
        // A body that is not a JSON object throws here, and the stream hands that exception to its
        // error consumer.
        return new JSONObject(responseBody.string());
    }
}

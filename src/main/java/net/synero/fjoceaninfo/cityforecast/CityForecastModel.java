/*
 * Wraps the shared API client's two requests, the sea-area station list and one area's forecast by
 * id, each returned as an unparsed response body stream.
 */
package net.synero.fjoceaninfo.cityforecast;

import io.reactivex.Flowable;

import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.model.StoreAccessor;

import okhttp3.ResponseBody;

public class CityForecastModel extends StoreAccessor {

    public Flowable<ResponseBody> fetchStations() {
        return ApiClient.getInstance()
                .getService()
                .getSeaAreaList();
    }

    public Flowable<ResponseBody> fetchForecastById(String id) {
        return ApiClient.getInstance()
                .getService()
                .getCityForecast(id);
    }
}

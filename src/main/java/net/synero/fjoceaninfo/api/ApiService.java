/*
 * Declares the Retrofit calls of the data server, each returning the raw ResponseBody as an RxJava
 * Flowable, so callers parse the JSON themselves. Fixed calls sit under PATH, relative to
 * ApiClient.BASE_URL; the @Url calls take a relative or full address from the caller. ApiClient
 * rewrites the server of both kinds, and a null String argument is left out of the query.
 */
package net.synero.fjoceaninfo.api;

import io.reactivex.Flowable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The data server's requests. Every reply is the raw body: {"STATU":"success","RESULT":...} for the .do paths.
 */
public interface ApiService {

    /**
     * Relative, with no leading slash, so Retrofit appends it to the base URL's path instead of
     * replacing that path.
     */
    String PATH = "OceanServer/ocean/";

    /**
     * A relative url resolves against the base URL and an absolute one is used as given; ApiClient
     * swaps its server either way.
     */
    @GET
    Flowable<ResponseBody> get(@Url String url);

    @GET
    Flowable<ResponseBody> getUpdateInfo(@Url String url);

    @Streaming
    @GET
    Flowable<ResponseBody> download(@Url String url);

    /**
     * Sent as a form-encoded POST body with the fields content, contact and device.
     */
    @FormUrlEncoded
    @POST(PATH + "submitSuggestion.do")
    Flowable<ResponseBody> submitSuggestion(@Field("content") String content, @Field("contact") String contact,
                                            @Field("device") String device);

    /**
     * Longitude and latitude go as strings under lon and lat.
     */
    @GET(PATH + "getHomeByLocation.do")
    Flowable<ResponseBody> getHomeByLocation(@Query("lon") String longitude, @Query("lat") String latitude);

    @GET(PATH + "getHomeByArea.do")
    Flowable<ResponseBody> getHomeByArea(@Query("aid") String aid);

    @GET(PATH + "getSeaAreaList.do")
    Flowable<ResponseBody> getSeaAreaList();

    @GET(PATH + "getCityForecast.do")
    Flowable<ResponseBody> getCityForecast(@Query("id") String id);

    @GET(PATH + "getTideStations.do")
    Flowable<ResponseBody> getTideStations();

    @GET(PATH + "getTideForecast.do")
    Flowable<ResponseBody> getTideForecast(@Query("id") String stationId);

    @GET(PATH + "getBeachList.do")
    Flowable<ResponseBody> getBeachList();

    @GET(PATH + "getBeachDetail.do")
    Flowable<ResponseBody> getBeachDetail(@Query("pid") String pid);

    @GET(PATH + "getFisheryList.do")
    Flowable<ResponseBody> getFisheryList();

    @GET(PATH + "getFisheryForecast.do")
    Flowable<ResponseBody> getFisheryForecast(@Query("id") String id);

    @GET(PATH + "getAirlineForecast.do")
    Flowable<ResponseBody> getAirlineForecast();

    @GET(PATH + "getRedTideForecast.do")
    Flowable<ResponseBody> getRedTideForecast();

    @GET(PATH + "getWaveDetail.do")
    Flowable<ResponseBody> getWaveDetail(@Query("id") String id);

    @GET(PATH + "getWeatherList.do")
    Flowable<ResponseBody> getWeatherList();

    @GET(PATH + "getWeatherDetail.do")
    Flowable<ResponseBody> getWeatherDetail(@Query("id") String id);

    @GET(PATH + "getWeatherPictures.do")
    Flowable<ResponseBody> getWeatherPictures();

    @GET(PATH + "getCloudPictures.do")
    Flowable<ResponseBody> getCloudPictures();

    @GET(PATH + "getVideoInfo.do")
    Flowable<ResponseBody> getVideoInfo();

    /**
     * The typhoon calls take their whole address from the caller rather than PATH.
     */
    @GET
    Flowable<ResponseBody> getCurrentTyphoons(@Url String url);

    @GET
    Flowable<ResponseBody> getTyphoonTrack(@Url String url);

    @GET(PATH + "getRealSeaState.do")
    Flowable<ResponseBody> getRealSeaState(@Query("type") String type);

    /**
     * The three sea-state detail calls share type and stcd; the chart data call also sends param.
     */
    @GET(PATH + "getRealSeaStateDetail.do")
    Flowable<ResponseBody> getRealSeaStateDetail(@Query("type") String type, @Query("stcd") String stcd);

    @GET(PATH + "getRealSeaStateChartItems.do")
    Flowable<ResponseBody> getRealSeaStateChartItems(@Query("type") String type, @Query("stcd") String stcd);

    @GET(PATH + "getRealSeaStateChartData.do")
    Flowable<ResponseBody> getRealSeaStateChartData(@Query("type") String type, @Query("stcd") String stcd,
                                                    @Query("param") String param);

    /**
     * Query order follows the parameters, so size 10 and pageNo 2 end the query with
     * &size=10&pageNo=2.
     */
    @GET(PATH + "getDocList.do")
    Flowable<ResponseBody> getDocList(@Query("docType") String docType, @Query("size") int size,
                                      @Query("pageNo") int pageNo);

    /**
     * Same query as getDocList, at a different path.
     */
    @GET(PATH + "getTopDocList.do")
    Flowable<ResponseBody> getTopDocList(@Query("docType") String docType, @Query("size") int size,
                                         @Query("pageNo") int pageNo);

    /**
     * Document details come by an address from the caller.
     */
    @GET
    Flowable<ResponseBody> getDocDetail(@Url String url);
}

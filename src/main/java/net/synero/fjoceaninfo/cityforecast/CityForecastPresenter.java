/*
 * Drives the city forecast screen: it reads the current sea area from the cached root data and
 * runs the station and forecast requests. Each request shows the loading dialog and parses the
 * response body into JSON on an I/O thread. It then switches to the main thread to hide the dialog
 * and either pass RESULT to the view or toast a load failure. Every subscription is added to the
 * base presenter's disposables.
 */
package net.synero.fjoceaninfo.cityforecast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CityForecastPresenter extends BasePresenter<CityForecastView, CityForecastModel> {

    @Override
    protected CityForecastModel createModel() {
        return new CityForecastModel();
    }

    /**
     * Returns an empty object when nothing is cached, so callers can still use optInt and
     * optString on the result.
     */
    public JSONObject getSeaAreaInfo() {
        JSONObject root = ForecastDataCache.getCachedRoot();
        if (root == null) {
            return new JSONObject();
        }
        return root.optJSONObject("SEAAREA");
    }

    /**
     * Only a STATU of success shows RESULT; any other status, or a network or JSON parse error,
     * toasts the failure string. The title is set on every response that arrives, even when the
     * status is not success.
     */
    public void loadForecast(String forecastId, final String title) {
        this.view.showLoading();
        Disposable disposable = this.model.fetchForecastById(forecastId)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        // Reads the whole body into a string on the I/O thread; a malformed body
                        // throws here and lands in the error consumer.
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject response) throws Exception {
                        view.hideLoading();
                        view.setTitle(title);
                        if (response.optString("STATU").equals("success")) {
                            view.showForecast(response.optJSONObject("RESULT"));
                        } else {
                            view.showToast(context.getString(R.string.data_load_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        view.showToast(context.getString(R.string.data_load_failed));
                        throwable.printStackTrace();
                    }
                });
        this.disposables.add(disposable);
    }

    /**
     * Follows the same flow as loadForecast, but RESULT is a station array handed to showStations,
     * and no title is set.
     */
    public void loadStations() {
        this.view.showLoading();
        Disposable disposable = this.model.fetchStations()
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        return new JSONObject(responseBody.string());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject response) throws Exception {
                        view.hideLoading();
                        if (response.optString("STATU").equals("success")) {
                            view.showStations(response.optJSONArray("RESULT"));
                        } else {
                            view.showToast(context.getString(R.string.data_load_failed));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        throwable.printStackTrace();
                        view.showToast(context.getString(R.string.data_load_failed));
                    }
                });
        this.disposables.add(disposable);
    }
}

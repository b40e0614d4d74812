/*
 * Callbacks the presenter uses to push a parsed forecast, a station list or a new title to the
 * screen.
 */
package net.synero.fjoceaninfo.cityforecast;

import net.synero.fjoceaninfo.base.view.MvpView;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CityForecastView extends MvpView {

    void showForecast(JSONObject forecast);

    void showStations(JSONArray stations);

    void setTitle(String title);
}

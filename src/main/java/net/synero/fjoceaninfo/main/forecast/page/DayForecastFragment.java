/*
 * Shows one day's forecast from a JSON object in five text views. onCreateView inflates the layout
 * and binds the views, and showData, called by the parent forecast page, then copies the TQ, FX,
 * FL, LJ and SW strings into them.
 */
package net.synero.fjoceaninfo.main.forecast.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

import org.json.JSONObject;

public class DayForecastFragment extends BaseFragment2 {
    private TextView weatherView = null;
    private TextView windDirView = null;
    private TextView windForceView = null;
    private TextView levelView = null;
    private TextView waterTempView = null;

    private void initViews(View rootView) {
        weatherView = (TextView) rootView.findViewById(R.id.tv_weather);
        windDirView = (TextView) rootView.findViewById(R.id.tv_wind_direction);
        windForceView = (TextView) rootView.findViewById(R.id.tv_wind_force);
        levelView = (TextView) rootView.findViewById(R.id.tv_level);
        waterTempView = (TextView) rootView.findViewById(R.id.tv_water_temperature);
    }

    /**
     * Does nothing until onCreateView has bound the views, and keeps no copy of the data, so a
     * call made earlier is lost. optString yields an empty string for a missing key, which blanks
     * that view.
     */
    public void showData(JSONObject json) {
        if (weatherView == null || windDirView == null
                || windForceView == null || levelView == null
                || waterTempView == null) {
            return;
        }

        weatherView.setText(json.optString("TQ"));
        String windDir = json.optString("FX");
        // A non-empty direction gets a full-width semicolon appended, so "E" shows as "E；". An
        // empty one stays empty, so no lone separator appears.
        if (TextUtils.isEmpty(windDir)) {
            windDir = "";
        } else {
            windDir = windDir + "；";
        }
        windDirView.setText(windDir);
        windForceView.setText(json.optString("FL"));
        levelView.setText(json.optString("LJ"));
        waterTempView.setText(json.optString("SW"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_day_forecast, null, false);
        initViews(rootView);
        return rootView;
    }
}

/*
 * Shows one station's details from a JSON object in nine text views. onCreateView inflates the
 * layout and binds the views through initViews. showData then copies fixed keys into them: YCMC
 * into the title, then KSSJ, JKZS, SW, LG, SZ, YYSYD, YYSJ and TS.
 */
package net.synero.fjoceaninfo.main.forecast.station;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

import org.json.JSONObject;

public class StationDetailFragment extends BaseFragment2 {

    private TextView startTimeView = null;
    private TextView observationCountView = null;
    private TextView waterTempView = null;
    private TextView waveHeightView = null;
    private TextView waterLevelView = null;
    private TextView usageView = null;
    private TextView applicationTimeView = null;
    private TextView tipView = null;

    /**
     * Bound from tv_name and filled from YCMC, separately from the eight detail views.
     */
    private TextView titleView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initViews must run here before showData can do anything,
        // since showData checks the views it binds.
        View rootView =  inflater.inflate(R.layout.fragment_station_detail, null, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        startTimeView = (TextView) rootView.findViewById(R.id.tv_st);
        observationCountView = (TextView) rootView.findViewById(R.id.tv_rpn);
        waterTempView = (TextView) rootView.findViewById(R.id.tv_at);
        waveHeightView = (TextView) rootView.findViewById(R.id.tv_wwh);
        waterLevelView = (TextView) rootView.findViewById(R.id.tv_wl);
        usageView = (TextView) rootView.findViewById(R.id.tv_jzyt);
        applicationTimeView = (TextView) rootView.findViewById(R.id.tv_sip);
        tipView = (TextView) rootView.findViewById(R.id.tv_nr);

        titleView = (TextView) rootView.findViewById(R.id.tv_name);
    }

    public void showData(JSONObject json) {
        // These checks return without showing anything while any of the nine views is unbound, as
        // before onCreateView. The data is not kept for later.
        if (titleView == null || startTimeView == null
                || observationCountView == null || waterTempView == null
        || waveHeightView == null || waterLevelView == null) {
            return;
        }

        if (waterLevelView == null || usageView == null) {
            return;
        }

        if (applicationTimeView == null) {
            return;
        }

        if (tipView == null) {
            return;
        }

        // optString returns an empty string for a missing key, so an absent field clears its view
        // rather than keeping older text. Numbers are shown in their string form.
        titleView.setText(json.optString("YCMC"));
        startTimeView.setText(json.optString("KSSJ"));
        observationCountView.setText(json.optString("JKZS"));
        waterTempView.setText(json.optString("SW"));
        waveHeightView.setText(json.optString("LG"));
        waterLevelView.setText(json.optString("SZ"));
        usageView.setText(json.optString("YYSYD"));
        applicationTimeView.setText(json.optString("YYSJ"));
        tipView.setText(json.optString("TS"));
    }
}

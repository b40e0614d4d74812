/*
 * Success consumer for the element-data request. One is created for each request and holds the
 * element row that the request was made for.
 */
package net.synero.fjoceaninfo.realseastate;

import android.view.View;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * Keeps the RESULT of an element-data reply and draws the picked element from it.
 */
final class ValueSuccessHandler implements Consumer<JSONObject> {

    private final RealSeaStateGraphFragment fragment;
    private final JSONObject stationDetail;

    ValueSuccessHandler(RealSeaStateGraphFragment fragment, JSONObject stationDetail) {
        this.fragment = fragment;
        this.stationDetail = stationDetail;
    }

    @Override
    public void accept(JSONObject json) throws Exception {
        // The progress bar is hidden whatever the status, so a non-success reply does not leave it
        // showing.
        fragment.progressBar.setVisibility(View.GONE);
        if (json.optString("STATU").equals("success")) {
            fragment.dataCache = json.optJSONObject("RESULT");
            // dataCache is set before updateChart runs. On a non-success STATU neither step
            // happens, and the chart keeps its previous content.
            fragment.updateChart(stationDetail);
        }
    }
}

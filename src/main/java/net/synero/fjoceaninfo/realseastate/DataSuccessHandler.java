/*
 * Success consumer for the element-list request. It stores the RESULT array on the fragment,
 * builds a new adapter over it and binds that adapter to the spinner.
 */
package net.synero.fjoceaninfo.realseastate;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * Fills the spinner with the station's elements; picking the first one loads its chart.
 */
final class DataSuccessHandler implements Consumer<JSONObject> {

    private final RealSeaStateGraphFragment fragment;

    DataSuccessHandler(RealSeaStateGraphFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(JSONObject json) throws Exception {
        // Any other STATU, or none at all, is ignored, and the spinner keeps its earlier adapter.
        if (json.optString("STATU").equals("success")) {
            fragment.stationList = json.optJSONArray("RESULT");
            // The adapter is an inner class, so it is created through the fragment instance whose
            // stationList it reads.
            fragment.adapter = fragment.new SeaStateAdapter();
            fragment.bindSpinner(fragment.adapter);
            // The first element is selected only when RESULT holds at least one entry. An absent
            // or empty array leaves the spinner empty and starts no load.
            if (fragment.stationList != null && fragment.stationList.length() > 0) {
                fragment.spinner.setSelection(0);
            }
        }
    }
}

/*
 * Success consumer for the measured-data request. It stores RESULT in records and rebuilds the
 * page through initData.
 */
package net.synero.fjoceaninfo.realseastate;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * Shows the station's measured rows once they arrive.
 */
final class MeasuredSuccessHandler implements Consumer<JSONObject> {

    private final RealSeaStateMeasuredDataFragment fragment;

    MeasuredSuccessHandler(RealSeaStateMeasuredDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(JSONObject json) throws Exception {
        // The dialog is cancelled before the status check. A non-success reply therefore also ends
        // the wait, but records then keeps its earlier value.
        fragment.waitingDialog.cancel();
        if (json.optString("STATU").equals("success")) {
            fragment.records = json.optJSONArray("RESULT");
            fragment.initData();
        }
    }
}

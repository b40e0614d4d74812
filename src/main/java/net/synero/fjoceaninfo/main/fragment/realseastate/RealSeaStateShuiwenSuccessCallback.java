/*
 * Success consumer for the hydrology request. A reply whose STATU equals success has its RESULT
 * array stored in shuiwenArray, null if that key is absent, before dispatchData runs; any other
 * status keeps the earlier array.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate;

import io.reactivex.functions.Consumer;

import net.synero.fjoceaninfo.R;

import org.json.JSONObject;

/**
 * Keeps the hydrology stations of a "success" reply and redraws both pages; any reply counts as done.
 */
final class RealSeaStateShuiwenSuccessCallback implements Consumer<JSONObject> {

    private final RealSeaStateFragment fragment;

    RealSeaStateShuiwenSuccessCallback(RealSeaStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(JSONObject json) throws Exception {
        if (json.optString("STATU").equals("success")) {
            fragment.shuiwenArray = json.optJSONArray("RESULT");
            fragment.dispatchData();
            // The pages only switch when this dataset is the one currently selected.
            if (fragment.radioGroup.getCheckedRadioButtonId() == R.id.rru_ll_state) {
                // Reapplies the hydrology selection so the pages redraw from the array just
                // stored.
                fragment.dispatchCheckedChange(R.id.rru_ll_state);
            }
        }
        // Outside the status check, so every reply counts once toward onLoadFinished whatever its
        // status.
        fragment.onLoadFinished();
    }
}

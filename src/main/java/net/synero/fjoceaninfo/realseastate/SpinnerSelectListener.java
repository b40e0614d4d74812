/*
 * Selection hook on the graph fragment's spinner. The row at the picked position is taken from the
 * adapter given at construction and handed to the fragment's loadValue.
 */
package net.synero.fjoceaninfo.realseastate;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * Loads the chart data of the element picked in the spinner.
 */
final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    private final RealSeaStateGraphFragment fragment;
    private final RealSeaStateGraphFragment.SeaStateAdapter adapter;

    SpinnerSelectListener(RealSeaStateGraphFragment fragment, RealSeaStateGraphFragment.SeaStateAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns Object, so this cast relies on the adapter serving JSONObject rows. A
        // null row starts no load.
        JSONObject selected = (JSONObject) adapter.getItem(position);
        if (selected != null) {
            fragment.loadValue(selected);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

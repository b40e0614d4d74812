/*
 * Shows one page's three text values and fills them from a JSON object. The text views are looked
 * up in onCreateView, so bindData works only after the view exists.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage.airline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

import org.json.JSONObject;

public class AirLineItemFragment extends BaseFragment2 {

    private TextView lgText = null;
    private TextView lxText = null;
    private TextView comfortText = null;

    private void initViews(View view) {
        lgText = view.findViewById(R.id.lg_text);
        lxText = view.findViewById(R.id.airline_lx);
        comfortText = view.findViewById(R.id.airline_comfort);
    }

    public void bindData(JSONObject info) {
        // A null object leaves the previous text unchanged.
        if (info == null) {
            return;
        }
        // optString returns an empty string for an absent key, so a missing field blanks its text
        // view.
        lgText.setText(info.optString("LG"));
        lxText.setText(info.optString("LX"));
        comfortText.setText(info.optString("COMFORT"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_airline_item, null, false);
        initViews(view);
        return view;
    }
}

/*
 * Shows a record in nine text views, each set from a fixed key of the JSON object passed to
 * bindData. onCreateView inflates the layout and finds the views. Until it has run, bindData
 * returns without effect.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage.seawaterbaths;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

import org.json.JSONObject;

public class SeaWaterBathsFragment extends BaseFragment2 {
    private TextView startTimeText = null;
    private TextView zsText = null;
    private TextView swText = null;
    private TextView lgText = null;
    private TextView szText = null;
    private TextView ysydText = null;
    private TextView ysjText = null;
    private TextView tsText = null;
    private TextView nameText = null;

    private void initViews(View root) {
        startTimeText = (TextView) root.findViewById(R.id.fragmentpublicmainwaterbathspark_starttimetextview);
        zsText = (TextView) root.findViewById(R.id.fragmentpublicmainwaterbathspark_zstextview);
        swText = (TextView) root.findViewById(R.id.fragmentpublicmainwaterbathspark_swtextview);
        lgText = (TextView) root.findViewById(R.id.fragmentpublicmainwaterbathspark_lgtextview);
        szText = (TextView) root.findViewById(R.id.fragmentpublicmainwaterbathspark_sztextview);
        ysydText = (TextView) root.findViewById(R.id.fragmentpublicmainwaterbathspark_ysydtextview);
        ysjText = (TextView) root.findViewById(R.id.fragmentpublicmainwaterbathspark_ysjtextview);
        tsText = (TextView) root.findViewById(R.id.fragmentpublicmainwaterbathspark_tstextview);
        // findViewById searches only this fragment's own root, so the tv_name id, which the
        // fishery layout also uses, resolves to this layout's view.
        nameText = (TextView) root.findViewById(R.id.tv_name);
    }

    public void bindData(JSONObject json) {
        // If any one view is missing, none is updated, so one call never leaves a mix of old and
        // new values on screen.
        if (nameText == null || startTimeText == null || zsText == null || swText == null || lgText == null || szText == null || ysydText == null || ysjText == null || tsText == null) {
            return;
        }
        // optString gives an empty string for a missing key, so a field absent from the JSON
        // clears its view instead of keeping the old text.
        nameText.setText(json.optString("YCMC"));
        startTimeText.setText(json.optString("KSSJ"));
        zsText.setText(json.optString("JKZS"));
        swText.setText(json.optString("SW"));
        lgText.setText(json.optString("LG"));
        szText.setText(json.optString("SZ"));
        ysydText.setText(json.optString("YYSYD"));
        ysjText.setText(json.optString("YYSJ"));
        tsText.setText(json.optString("TS"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_public_main_sea_water_baths_park_layout, null, false);
        initViews(root);
        return root;
    }
}

/*
 * Shows one day's forecast in five text views, filled from the TQ, FX, FL, LJ and SW fields of a
 * JSON object. onCreateView finds the views, and bindData writes them but is skipped while any
 * view is still missing.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage.fisheryseastate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

import org.json.JSONObject;

public class FisherySeaStateItemFragment extends BaseFragment2 {
    private TextView tqText = null;
    private TextView fxText = null;
    private TextView flText = null;
    private TextView ljText = null;
    private TextView swText = null;

    private void initViews(View root) {
        tqText = (TextView) root.findViewById(R.id.fragmentpublicmainfisseastatrateitem_tqtextview);
        fxText = (TextView) root.findViewById(R.id.tv_fx);
        flText = (TextView) root.findViewById(R.id.tv_fl);
        ljText = (TextView) root.findViewById(R.id.tv_lj);
        swText = (TextView) root.findViewById(R.id.fragmentpublicmainfisseastatrateitem_swtextview);
    }

    public void bindData(JSONObject json) {
        // This guards a call made before onCreateView, when the views are still null; the data is
        // then dropped, not kept for later.
        if (tqText == null || fxText == null || flText == null || ljText == null || swText == null) {
            return;
        }
        tqText.setText(json.optString("TQ"));
        String fx = json.optString("FX");
        // A non-empty FX gets a full-width semicolon appended, so "X" shows as "X；"; a missing or
        // empty FX stays empty with no separator.
        fx = TextUtils.isEmpty(fx) ? "" : fx + "；";
        fxText.setText(fx);
        flText.setText(json.optString("FL"));
        ljText.setText(json.optString("LJ"));
        swText.setText(json.optString("SW"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_public_mainfisherseastate_item_layout, null, false);
        initViews(root);
        return root;
    }
}

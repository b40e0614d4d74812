/*
 * Shows a text as a vertical list of title rows, one row for each part when the text is split on
 * the full-width semicolon. showItems uses the container and inflater saved in onCreateView, so it
 * must not run before the view exists.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage.fisheryseastate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

public class FisherySeaStateItem3_7Fragment extends BaseFragment2 {
    private LinearLayout container = null;
    LayoutInflater inflater = null;

    public void showItems(String src) {
        // Old rows are removed first, so an empty or null text leaves an empty list.
        container.removeAllViews();
        if (TextUtils.isEmpty(src)) {
            return;
        }
        // split drops trailing empty parts: "a；b；" gives two rows, while "a；；b" gives three with a
        // blank middle row.
        String[] items = src.split("；");
        for (int k = 0; k < items.length; k++) {
            View item = inflater.inflate(R.layout.forecast_item_title_layout, null, false);
            TextView text = (TextView) item.findViewById(R.id.forecastitemtitle_tv);
            text.setText(items[k]);
            container.addView(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View root = inflater.inflate(R.layout.fragment_public_mainfisherseastate_item_three_seven_layout, null, false);
        this.container = (LinearLayout) root.findViewById(R.id.fragmentitemthreeseven_container);
        return root;
    }
}

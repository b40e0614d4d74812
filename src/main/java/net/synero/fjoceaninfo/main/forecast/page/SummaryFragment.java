/*
 * Shows a summary text as a list in a LinearLayout bound by onCreateView, with one inflated row
 * for each segment between full-width semicolons.
 */
package net.synero.fjoceaninfo.main.forecast.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

public class SummaryFragment extends BaseFragment2 {
    private LinearLayout container = null;

    LayoutInflater inflater = null;

    /**
     * Needs onCreateView to have run, as it uses the container and inflater set there. Old rows
     * are removed first, so each call replaces the list; empty or null text leaves it empty.
     */
    public void showText(String str) {
        container.removeAllViews();
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // For example, "A；B；" gives two rows, "A" and "B", since split drops trailing empty
        // strings.
        String[] sentences = str.split("；");

        int size = sentences.length;

        for (int i = 0; i < size; ++i) {
            @SuppressLint("InflateParams") View item = inflater.inflate(R.layout.item_forecast_summary, null, false);
            TextView sentence = (TextView) item.findViewById(R.id.tv_item_month_summary);
            sentence.setText(sentences[i]);

            container.addView(item);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;

        @SuppressLint("InflateParams") View rootView = inflater.inflate(R.layout.fragment_forecast_summary, null, false);
        this.container = (LinearLayout) rootView.findViewById(R.id.ll_summary_root);
        return rootView;
    }
}

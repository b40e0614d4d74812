/*
 * Shows a three-page ViewPager of item pages, switched by a radio group, and copies JSON entries
 * into those pages. The pager, adapter and radio group are set up in onCreateView, so bindData
 * returns early when called before that. The radio listener keeps a reference to this fragment and
 * moves its pager to the page index tied to the checked button.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage.airline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirLineFragment extends BaseFragment2 {


    ViewPager viewPager = null;
    private RadioGroup radioGroup = null;
    private AirLineItemFragmentPagerAdapter pagerAdapter = null;
    /**
     * Reads the outer fragment's viewPager field, so a radio change before initViews has run would
     * find it null.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new AirLineCheckedChangeListener(this);


    private void initViews(View view) {

        viewPager = view.findViewById(R.id.airline_viewpager);

        pagerAdapter = new AirLineItemFragmentPagerAdapter(getChildFragmentManager(), createFragments());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all three pages attached, so fragments bound here
        // keep their text when the user swipes.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        radioGroup = view.findViewById(R.id.airline_type);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> airLineItems = new ArrayList<>();
        airLineItems.add(new AirLineItemFragment());
        airLineItems.add(new AirLineItemFragment());
        airLineItems.add(new AirLineItemFragment());
        return airLineItems;
    }

    public void bindData(JSONArray data) {

        // The adapter exists only after onCreateView, so earlier data is dropped, not queued.
        if (pagerAdapter == null)
            return;

        int itemCount = pagerAdapter.getCount();
        int dataCount = data.length();
        // Binds only pages that have data: with 3 pages and 5 entries, count is 3; with 2 entries,
        // page 2 keeps its old text.
        int count = itemCount < dataCount ? itemCount : dataCount;
        // The update commits pages the pager has not laid out yet, so their views exist.
        for (int i = 0; i < count; i++) {
            pagerAdapter.startUpdate(viewPager);
            // instantiateItem returns the fragment the manager already holds for this position or
            // adds the one from getItem; the cast relies on every page being an
            // AirLineItemFragment.
            AirLineItemFragment fragment = (AirLineItemFragment) pagerAdapter.instantiateItem(viewPager, i);
            pagerAdapter.finishUpdate(viewPager);
            // optJSONObject yields null for a missing or non-object entry, which the item's
            // bindData ignores.
            JSONObject info = data.optJSONObject(i);
            fragment.bindData(info);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_airline, null, false);
        initViews(view);
        return view;
    }

    /** 日期选项切换页面 */
    private static class AirLineCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private final AirLineFragment fragment;

        AirLineCheckedChangeListener(AirLineFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Radio ids map to pages 0, 1 and 2; any other id leaves the pager where it is.
            if (checkedId == R.id.airline_forecast_tab_radio_today) {
                fragment.viewPager.setCurrentItem(0);
            } else if (checkedId == R.id.airline_forecast_tab_radio_tomorrow) {
                fragment.viewPager.setCurrentItem(1);
            } else if (checkedId == R.id.airline_forecast_tab_radio_poster) {
                fragment.viewPager.setCurrentItem(2);
            }
        }
    }
}

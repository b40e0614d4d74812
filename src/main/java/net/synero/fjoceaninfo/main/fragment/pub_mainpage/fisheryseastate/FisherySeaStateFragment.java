/*
 * Shows a fishery sea-state forecast for one named area as three pager pages, with a RadioGroup
 * that picks the page. onCreateView builds the pager, the adapter and the listener hookup.
 * bindData then sets the title from NAME and hands each page its part of the JSON, chosen by
 * position. A nested listener holds this fragment and moves its viewPager field directly.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage.fisheryseastate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

import org.json.JSONObject;

public class FisherySeaStateFragment extends BaseFragment2 {
    ViewPager viewPager = null;
    private FisherySeaStateItemFragmentPagerAdapter pagerAdapter = null;
    private RadioGroup radioGroup = null;
    private TextView nameText = null;

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new FisherySeaStateCheckListener(this);

    private void initViews(View root) {
        viewPager = (ViewPager) root.findViewById(R.id.fishery_day_pager);
        pagerAdapter = new FisherySeaStateItemFragmentPagerAdapter(getChildFragmentManager(), createPages());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages attached while off screen, so pages already bound
        // keep their views and data.
        viewPager.setOffscreenPageLimit(3);

        radioGroup = (RadioGroup) root.findViewById(R.id.fragmentpublicmainfisseastatrate_rgs);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

        nameText = (TextView) root.findViewById(R.id.tv_name);
    }

    /**
     * Position order is the contract: 0 and 1 are day pages bound from FIRSTDAY and SECONDDAY, 2
     * is the FisherySeaStateItem3_7Fragment bound from THIRD_SEVEN, and the radio listener uses
     * the same indices.
     */
    private ArrayList<Fragment> createPages() {
        ArrayList<Fragment> pages = new ArrayList<Fragment>();
        pages.add(new FisherySeaStateItemFragment());
        pages.add(new FisherySeaStateItemFragment());
        pages.add(new FisherySeaStateItem3_7Fragment());
        return pages;
    }

    public void bindData(JSONObject json) {
        // pagerAdapter is set only in initViews, so a call before onCreateView returns without
        // effect instead of reaching a null nameText.
        if (pagerAdapter == null) {
            return;
        }
        nameText.setText(json.optString("NAME"));
        int max = pagerAdapter.getCount();
        String[] keys = new String[] { "FIRSTDAY", "SECONDDAY", "THIRD_SEVEN" };
        // keys has three entries, so the page count must stay at three or fewer. A day page takes
        // its key's object (a missing or non-object value blanks it), the 3_7 page its text. The
        // update commits pages the pager has not laid out yet, so their views exist.
        for (int k = 0; k < max; k++) {
            Object object = json.opt(keys[k]);
            pagerAdapter.startUpdate(viewPager);
            Object item = pagerAdapter.instantiateItem(viewPager, k);
            pagerAdapter.finishUpdate(viewPager);
            if (item instanceof FisherySeaStateItemFragment) {
                FisherySeaStateItemFragment page = (FisherySeaStateItemFragment) item;
                page.bindData(object instanceof JSONObject ? (JSONObject) object : new JSONObject());
            }
            else {
                // Whatever is not a FisherySeaStateItemFragment is cast here, so every page in
                // createPages must be one of the two page types.
                FisherySeaStateItem3_7Fragment page = (FisherySeaStateItem3_7Fragment) item;
                // A missing key gives an empty string, which leaves the list empty; a string value
                // passes through as itself.
                page.showItems(object == null ? "" : object.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_public_mainfisherseastate_layout, null, false);
        initViews(root);
        return root;
    }

    /** 日期选项切换页面 */
    private static class FisherySeaStateCheckListener implements RadioGroup.OnCheckedChangeListener {
        private final FisherySeaStateFragment fragment;

        FisherySeaStateCheckListener(FisherySeaStateFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each button maps to its page index with no scroll animation; any other id leaves the
            // pager where it is.
            if (checkedId == R.id.rb_sea_state_today) {
                fragment.viewPager.setCurrentItem(0, false);
            } else if (checkedId == R.id.rb_sea_state_tomorrow) {
                fragment.viewPager.setCurrentItem(1, false);
            } else if (checkedId == R.id.rb_monthly) {
                fragment.viewPager.setCurrentItem(2, false);
            }
        }
    }
}

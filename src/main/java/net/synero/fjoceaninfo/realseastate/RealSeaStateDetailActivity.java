/*
 * Shows one station on two pages, a readings list and a chart, both built from the JSON in the
 * intent's DATA extra. A radio group is kept in step with a view pager. The page order is fixed,
 * list at 0 and chart at 1, and both listeners depend on it.
 */
package net.synero.fjoceaninfo.realseastate;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RealSeaStateDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup radioGroup;
    private ViewPager viewPager;

    private List<Fragment> fragments;

    /**
     * Station object from the intent; its STNM becomes the title and both pages receive it.
     * Unparseable input becomes an empty object, so the title is empty and the pages send empty
     * TYPE and STCD.
     */
    private JSONObject data;

    private class DetailPagerAdapter extends FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            if (fragments == null) {
                return 0;
            } else {
                return fragments.size();
            }
        }
    }

    @Override
    public void onCreateExtra(Bundle savedInstanceState) {

    }

    private void loadDataFromIntent() {
        String dataStr = getIntent().getStringExtra("DATA");
        try {
            data = new JSONObject(dataStr);
        } catch (JSONException e) {
            e.printStackTrace();
            data = new JSONObject();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_real_sea_state_detail);
        loadDataFromIntent();
        initTopBar();
        setTitle(data.optString("STNM"));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
    }

    @Override
    public void setupPager() {
        // Uses viewPager, radioGroup and data set by initView, so initView must run first. Both
        // pages share the same station object.
        fragments = new ArrayList<>();

        RealSeaStateListFragment list = new RealSeaStateListFragment();
        list.setStation(data);
        fragments.add(list);

        RealSeaStateChartFragment chart = new RealSeaStateChartFragment();
        chart.setStation(data);
        fragments.add(chart);

        viewPager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager()));

        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_list:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_chart:
                viewPager.setCurrentItem(1);
                ((RealSeaStateChartFragment)fragments.get(1)).loadStationListIfNeeded();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int radioId = position == 0 ? R.id.radio_list : R.id.radio_chart;
        RadioButton radio = (RadioButton) findViewById(radioId);
        radio.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

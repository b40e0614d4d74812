/*
 * Hosts a three-page pager of forecasts: two day pages and a monthly summary page, switched by a
 * radio group. onCreateView builds the pages and the adapter. showData then takes one JSON object,
 * puts its NAME in the title and hands each page the value stored under that page's key. The tab
 * listener and the key array both rely on the page order set in createPages.
 */
package net.synero.fjoceaninfo.main.forecast.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;

import org.json.JSONObject;

public class ForecastFragment extends BaseFragment2 {

    private ViewPager pager = null;
    private ForecastPagerAdapter pagerAdapter = null;

    private RadioGroup tabGroup = null;
    private TextView titleView = null;

    private final RadioGroup.OnCheckedChangeListener tabChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int id) {
            // Radio ids map to the page indexes from createPages: today 0, tomorrow 1, monthly 2.
            // The jump is not smooth-scrolled; instead the viewpager_in animation is played on the
            // pager, also for an unknown id, which leaves the page unchanged.
            switch (id) {
                case R.id.rb_sea_state_today:
                    pager.setCurrentItem(0, false);
                    break;
                case R.id.rb_sea_state_tomorrow:
                    pager.setCurrentItem(1, false);
                    break;
                case R.id.rb_monthly:
                    pager.setCurrentItem(2, false);
                    break;
                default:
                    break;
            }
            Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.viewpager_in);
            pager.startAnimation(in);
        }
    };

    private ArrayList<Fragment> createPages() {
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(new DayForecastFragment());
        pages.add(new DayForecastFragment());
        pages.add(new SummaryFragment());
        return pages;
    }

    private void initViews(View rootView) {
        pager = (ViewPager) rootView.findViewById(R.id.vPager_core);
        pagerAdapter = new ForecastPagerAdapter(getChildFragmentManager(), createPages());
        pager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 covers every page, so each page keeps its view once
        // it is built.
        pager.setOffscreenPageLimit(3);

        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_b);
        tabGroup.setOnCheckedChangeListener(tabChangeListener);

        titleView = (TextView) rootView.findViewById(R.id.tv_name);
    }

    public void showData(JSONObject json) {
        // pagerAdapter is set only in initViews, so a call made before onCreateView is dropped.
        if (pagerAdapter == null) {
            return;
        }
        titleView.setText(json.optString("NAME"));

        int size = pagerAdapter.getCount();

        // Key i belongs to page i, so this array needs at least getCount entries: FIRSTDAY for
        // today, SECONDDAY for tomorrow and THIRD_SEVEN for the summary.
        String [] keys = new String[] {
                "FIRSTDAY",
                "SECONDDAY",
                "THIRD_SEVEN"
        };
        // Each page takes its own key: a day page the day's object (a missing or non-object value
        // blanks it), the summary page its text. The update commits pages the pager has not laid
        // out yet, so their views exist.
        for (int i = 0; i < size; ++i) {
            Object value = json.opt(keys[i]);
            pagerAdapter.startUpdate(pager);
            Object item = pagerAdapter.instantiateItem(pager, i);
            pagerAdapter.finishUpdate(pager);
            if (item instanceof DayForecastFragment) {
                DayForecastFragment page = (DayForecastFragment) item;
                page.showData(value instanceof JSONObject ? (JSONObject) value : new JSONObject());
            } else {
                // Any page that is not a day page is taken to be the summary page. A JSON null
                // value reaches it as the text "null", since JSONObject.NULL prints that way.
                SummaryFragment page = (SummaryFragment) item;
                page.showText(value == null ? "" : value.toString());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_forecast_page, null, false);
        initViews(rootView);
        return rootView;
    }
}

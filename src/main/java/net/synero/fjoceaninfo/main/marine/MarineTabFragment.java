package net.synero.fjoceaninfo.main.marine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.main.marine.chart.DataReceiver;
import net.synero.fjoceaninfo.main.marine.chart.FragmentListPagerAdapter;
import net.synero.fjoceaninfo.main.marine.chart.SeaTemperatureListFragment;
import net.synero.fjoceaninfo.main.marine.chart.WaveListFragment;
import net.synero.fjoceaninfo.main.marine.chart.WindListFragment;

import org.json.JSONArray;

/**
 * Holds three list pages, one per dataset. They are switched by the same radio ids that
 * MarineFragment uses.
 */
public class MarineTabFragment extends BaseFragment2 {
    private ViewPager pager;
    private final ArrayList<Fragment> pages = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter = null;

    private void selectPage(int typeId) {
        // Radio ids map to pager indexes 0 to 2 in the order the pages are added in onCreateView.
        // Any other id leaves the current page unchanged.
        switch (typeId) {
            case R.id.rb_wind:
                pager.setCurrentItem(0, true);
                break;
            case R.id.rb_wave:
                pager.setCurrentItem(1, true);
                break;
            case R.id.rb_hydrology:
                pager.setCurrentItem(2, true);
                break;
            default:
                break;
        }
    }

    public void setPage(int typeId) {
        selectPage(typeId);
    }

    /**
     * Sends the wind, wave and hydrology arrays to pages 0, 1 and 2 in that order, so this pairing
     * must follow the page order. Pages that do not implement DataReceiver are skipped, and null
     * arrays are passed on as they are.
     */
    public void updateData(JSONArray windData, JSONArray waveData, JSONArray hydroData, int typeId) {
        Fragment page = (Fragment) pagerAdapter.instantiateItem(pager, 0);
        if (page instanceof DataReceiver) {
            ((DataReceiver)page).setData(windData);
        }

        page = (Fragment) pagerAdapter.instantiateItem(pager, 1);
        if (page instanceof DataReceiver) {
            ((DataReceiver)page).setData(waveData);
        }

        page = (Fragment) pagerAdapter.instantiateItem(pager, 2);
        if (page instanceof DataReceiver) {
            ((DataReceiver)page).setData(hydroData);
        }

        // Selecting after the data is delivered makes the visible page match typeId.
        selectPage(typeId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_marine_tab, null, false);

        pager = (ViewPager) rootView.findViewById(R.id.vPager_mian);

        Fragment windPage = new WindListFragment();
        Fragment wavePage = new WaveListFragment();
        Fragment temperaturePage = new SeaTemperatureListFragment();
        // The order of these adds fixes the indexes used by selectPage and updateData. A view made
        // again on this instance starts the list afresh.
        pages.clear();
        pages.add(windPage);
        pages.add(wavePage);
        pages.add(temperaturePage);
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pages);
        // All three lists keep their views, so updateData can hand each one its data.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);

        return rootView;
    }
}

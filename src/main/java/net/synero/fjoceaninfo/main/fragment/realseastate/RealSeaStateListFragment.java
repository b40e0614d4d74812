/*
 * Shows three list pages in a nested ViewPager, in the order SshkWindPowerListFragment,
 * SshkSeaWaveListFragment, SshkWaterTempListFragment. setData keeps the three arrays and passes
 * each one to its page when that page implements DataReceiver. It then shows the page chosen by
 * the given view id, while selectPage only switches. RealSeaStateFragment drives both with its
 * radio group's checked id. Both need onCreateView to have run first, since the pager and the
 * adapter are set there.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment2;
import net.synero.fjoceaninfo.main.marine.chart.DataReceiver;
import net.synero.fjoceaninfo.main.fragment.realseastate.realseastatelistfragment.SshkListFragmentPagerAdapter;
import net.synero.fjoceaninfo.main.fragment.realseastate.realseastatelistfragment.SshkSeaWaveListFragment;
import net.synero.fjoceaninfo.main.fragment.realseastate.realseastatelistfragment.SshkWaterTempListFragment;
import net.synero.fjoceaninfo.main.fragment.realseastate.realseastatelistfragment.SshkWindPowerListFragment;

import org.json.JSONArray;

public class RealSeaStateListFragment extends BaseFragment2 {
    private JSONArray windArray;
    private JSONArray waveArray;
    private JSONArray tempArray;
    private ViewPager viewPager;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private SshkListFragmentPagerAdapter pagerAdapter = null;

    /**
     * Only three ids select a page, with a smooth scroll: rru_ll_wave gives 1, rru_ll_state gives
     * 2 and rru_ll_wind gives 0. Any other id, such as -1 for no checked button, leaves the
     * current page.
     */
    private void switchPage(int viewId) {
        switch (viewId) {
            case R.id.rru_ll_wave:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.rru_ll_state:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.rru_ll_wind:
                viewPager.setCurrentItem(0, true);
                break;
            default:
                break;
        }
    }

    public void selectPage(int viewId) {
        switchPage(viewId);
    }

    public void setData(JSONArray windArray, JSONArray waveArray, JSONArray tempArray, int viewId) {
        this.windArray = windArray;
        this.waveArray = waveArray;
        this.tempArray = tempArray;
        // instantiateItem returns the page already held or creates it; a page that is not a
        // DataReceiver is skipped and gets no data.
        Fragment windFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 0);
        if (windFragment instanceof DataReceiver) {
            ((DataReceiver) windFragment).setData(windArray);
        }
        Fragment waveFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 1);
        if (waveFragment instanceof DataReceiver) {
            ((DataReceiver) waveFragment).setData(waveArray);
        }
        Fragment tempFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, 2);
        if (tempFragment instanceof DataReceiver) {
            ((DataReceiver) tempFragment).setData(tempArray);
        }
        // Switching after the data is handed over makes the shown page follow the caller's current
        // choice.
        switchPage(viewId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sshk_list_layout, null, false);
        this.viewPager = (ViewPager) root.findViewById(R.id.pager);

        // Add order sets the positions that setData relies on. A view made again on this instance
        // starts the list afresh.
        fragments.clear();
        fragments.add(new SshkWindPowerListFragment());
        fragments.add(new SshkSeaWaveListFragment());
        fragments.add(new SshkWaterTempListFragment());
        pagerAdapter = new SshkListFragmentPagerAdapter(getChildFragmentManager(), fragments);
        // All three lists keep their views, so setData can hand each one its data.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        return root;
    }
}

/*
 * Pages a list of WaveFragment objects through a FragmentStatePagerAdapter. getItem returns the
 * list's fragment when a page is first built. instantiateItem then copies that entry's area code
 * and name onto whichever fragment the manager returns, including one restored from saved state.
 * Because getItemPosition always answers POSITION_NONE, each setFragments call makes the pager
 * rebuild every page.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.waveforecast;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class WavePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<WaveFragment> fragments = null;

    public WavePagerAdapter(FragmentManager fm, ArrayList<WaveFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list means no pages, so instantiateItem and getItem are never asked for a
        // position.
        if (fragments == null) {
            return 0;
        } else {
            return fragments.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone on notifyDataSetChanged, forcing all of them to be
        // recreated from the current list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WaveFragment newFragment = (WaveFragment) super.instantiateItem(container, position);
        // Requires a non-null list with an entry at position; the pager only asks for positions
        // below getCount.
        WaveFragment oldFragment = fragments.get(position);

        newFragment.setAreaCode(oldFragment.getAreaCode());
        newFragment.setAreaName(oldFragment.getAreaName());

        return newFragment;
    }

    public void setFragments(ArrayList<WaveFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

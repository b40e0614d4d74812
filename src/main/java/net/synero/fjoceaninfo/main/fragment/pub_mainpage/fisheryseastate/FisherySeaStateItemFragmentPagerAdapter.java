/*
 * Serves a fixed list of page fragments to a ViewPager by position, and a null list gives zero
 * pages.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage.fisheryseastate;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FisherySeaStateItemFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = null;

    public FisherySeaStateItemFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager take down and instantiate each page again
        // whenever notifyDataSetChanged is called, instead of keeping it in place.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

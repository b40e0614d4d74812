/*
 * Serves a fixed, caller-supplied list of fragments to a ViewPager by position, with page count
 * equal to the list size.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage.airline;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class AirLineItemFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = null;


    public AirLineItemFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }




    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for a position.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}

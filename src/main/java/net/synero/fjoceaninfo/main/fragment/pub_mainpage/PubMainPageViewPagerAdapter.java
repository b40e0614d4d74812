/*
 * FragmentPagerAdapter over a list of HomeFragment city pages. getItem supplies the list entry
 * when a page is first built. instantiateItem then writes that entry's area id and title onto
 * whatever fragment the manager returns, marking page 0 as locating and the rest as not. With
 * POSITION_NONE, setCityFragments makes the pager query every page again, so reused fragments take
 * on the new list's data.
 */
package net.synero.fjoceaninfo.main.fragment.pub_mainpage;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.synero.fjoceaninfo.main.home2.HomeFragment;

public class PubMainPageViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<HomeFragment> cityFragments = null;

    public PubMainPageViewPagerAdapter(FragmentManager fm, ArrayList<HomeFragment> fragments) {
        super(fm);
        cityFragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return cityFragments == null ? 0 : cityFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        /**
         * super.instantiateItem reuses an existing fragment or creates one through getItem.
         */
        HomeFragment fragment = (HomeFragment) super.instantiateItem(container, position);

        // Page 0 takes nothing from the list; it only gets the locating flag.
        if (position > 0) {
            HomeFragment cityFragment = cityFragments.get(position);
            // If the list changes from [loc, A, B] to [loc, C], the fragment kept for position 1
            // is reused and receives C's area id and title.
            fragment.setAreaId(cityFragment.getAreaId());
            fragment.setTitle(cityFragment.getTitle());
            fragment.setLocating(false);
        } else {
            fragment.setLocating(true);
        }
        return fragment;
    }

    public void setCityFragments(ArrayList<HomeFragment> cityFragments) {
        this.cityFragments = cityFragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the manager has no fragment for this position yet; the list entry
        // itself then becomes the page.
        return cityFragments.get(position);
    }
}

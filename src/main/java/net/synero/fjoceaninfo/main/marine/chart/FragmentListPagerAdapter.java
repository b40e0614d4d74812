/*
 * Serves a caller-built list of fragments to a ViewPager, one page per fragment, in list order.
 */
package net.synero.fjoceaninfo.main.marine.chart;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentPagerAdapter
{
    private ArrayList<Fragment> fragments = null;

    public FragmentListPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Returns the caller's instance; FragmentPagerAdapter asks for it only when that position
        // has no fragment in the manager yet.
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        // A null list gives a pager with no pages.
        return fragments == null ? 0 : fragments.size();
    }
}

/*
 * Serves a fixed list of page fragments to a ViewPager by position, and a null list gives zero
 * pages. With the default getItemPosition, pages stay in place on notifyDataSetChanged.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class RealSeaStateItemFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = null;

    public RealSeaStateItemFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // This is called only for a position whose fragment the manager does not already hold.
        return fragments.get(position);
    }
}

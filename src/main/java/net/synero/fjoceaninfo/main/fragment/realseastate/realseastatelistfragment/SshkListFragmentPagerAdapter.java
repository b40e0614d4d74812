/*
 * Feeds a view pager a fixed list of fragments handed in at construction, and reports zero pages
 * when that list is null.
 */
package net.synero.fjoceaninfo.main.fragment.realseastate.realseastatelistfragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SshkListFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = null;

    public SshkListFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The null check lets an adapter built without a list act as an empty pager, so getItem is
        // never called for it.
        return fragments == null ? 0 : this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

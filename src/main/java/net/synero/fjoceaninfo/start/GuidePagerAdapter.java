/*
 * Pager adapter over a fixed, prebuilt list of guide fragments, reporting an empty pager when the
 * list is null.
 */
package net.synero.fjoceaninfo.start;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class GuidePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<GuidePageFragment> pages = null;

    public GuidePagerAdapter(ArrayList<GuidePageFragment> pages, FragmentManager fm) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public int getCount() {
        // A null list gives a count of 0, so getItem is never asked for a position.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
        // that position yet.
        return pages.get(position);
    }
}

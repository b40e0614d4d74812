/*
 * Supplies a fixed list of GuideFragment instances to a pager and returns the same objects it was
 * given.
 */
package net.synero.fjoceaninfo.start;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 引导碎片适配器
 */
public class GuideViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<GuideFragment> guides = null;

    public GuideViewPagerAdapter(ArrayList<GuideFragment> guides, FragmentManager fm) {
        super(fm);
        this.guides = guides;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for a position.
        return guides == null ? 0 : guides.size();
    }

    @Override
    public Fragment getItem(int position) {
        return guides.get(position);
    }

}

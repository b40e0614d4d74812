/*
 * Supplies the marine pager's pages from a fixed fragment list, index for index; a null list gives
 * no pages.
 */
package net.synero.fjoceaninfo.main.marine;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MarinePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> pages = null;

    public MarinePagerAdapter(FragmentManager fm, ArrayList<Fragment> pageList) {
        super(fm);
        pages = pageList;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only for a position the fragment manager holds no fragment for yet. The position
        // must be below getCount.
        return pages.get(position);
    }
}

/*
 * Supplies pager pages from a fixed fragment list, index for index; a null list gives no pages.
 */
package net.synero.fjoceaninfo.main.forecast.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ForecastPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> pages = null;

    public ForecastPagerAdapter(FragmentManager fm, ArrayList<Fragment> pageList) {
        super(fm);
        pages = pageList;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on each notifyDataSetChanged
        // and instantiate them again.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }
}

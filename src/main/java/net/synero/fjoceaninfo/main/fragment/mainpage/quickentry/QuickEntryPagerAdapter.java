/*
 * Splits the full quick-entry list into pages of ten, each shown by a QuickEntryPageFragment.
 * getItem creates pages empty, and instantiateItem fills the page with its slice every time the
 * pager asks for that position. getItemPosition returns POSITION_NONE, so notifyDataSetChanged
 * after setItems recreates every page instead of keeping stale slices.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.quickentry;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class QuickEntryPagerAdapter extends FragmentStatePagerAdapter
{
    private ArrayList<QuickEntryItemModel> items = null;
    /**
     * Cursor into items used while copying one page's slice; instantiateItem sets it from the
     * position each time, so no value carries over between pages.
     */
    private int index = 0;

    public QuickEntryPagerAdapter(FragmentManager fragmentManager, ArrayList<QuickEntryItemModel> items)
    {
        super(fragmentManager);
        this.items = items;
    }

    public void setItems(ArrayList<QuickEntryItemModel> items)
    {
        this.items = items;
        this.index = 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position)
    {
        return new QuickEntryPageFragment();
    }

    // Ten entries per page
    @Override
    public int getCount()
    {
        // Ceiling division: 23 items gives 2 full pages plus a remainder of 3, so 3 pages; 20
        // gives 2; 0 gives 0. items must not be null.
        int len = this.items.size();
        int pageSize = 10;
        int remainder = len % pageSize;
        int pages = len / pageSize;
        return remainder == 0 ? pages : pages + 1;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        // FragmentStatePagerAdapter returns the fragment it already holds for this position, or
        // calls getItem to make a new one.
        QuickEntryPageFragment page = (QuickEntryPageFragment) super.instantiateItem(container, position);
        ArrayList<QuickEntryItemModel> tempArray = new ArrayList<>();
        int listlen = items.size();
        // Example with 23 items: position 2 starts at index 20 and copies items 20 to 22. The loop
        // stops after ten items or at the end of the list, whichever comes first.
        index = position * 10;
        for (int col = 0; col < 10 && index < listlen; col++)
        {
            tempArray.add(this.items.get(index++));
        }
        page.setItems(tempArray);
        // refresh is a no-op if the page's view is not created yet; the stored slice is then
        // picked up in onCreateView.
        page.refresh();
        return page;
    }
}

/*
 * Supplies pages and tab views for the indicator and pager. getCount, getItem and getViewForTab
 * index the titles array and the fragments list by the same position, so both must be in the same
 * order, and the list needs at least as many fragments as there are titles.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.viewpager.IndicatorBinder;

public class DocTypePagerAdapter extends IndicatorBinder.FragmentProvider {

    private String[] titles = null;
    private ArrayList<Fragment> fragments = null;

    public DocTypePagerAdapter(FragmentManager fragmentManager, Context context, String[] titles, ArrayList<Fragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The page count follows titles, not fragments, and null titles means no pages.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Each tab is the title of its document type, coloured by the indicator's transition listener.
     */
    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled TextView is reused; any other view is replaced by a new TextView.
        TextView tab = convertView instanceof TextView ? (TextView) convertView : new TextView(container.getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(titles[position]);
        return tab;
    }
}

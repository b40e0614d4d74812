package net.synero.fjoceaninfo.main.fragment.seainfo;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.viewpager.IndicatorBinder;

/**
 * Tab count comes from titles. The fragments list must be at least as long, or getItem fails for
 * the last tabs.
 */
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
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

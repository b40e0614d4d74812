package net.synero.fjoceaninfo.main.home2;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.main.home2.sea.SeaAreaItem;
import net.synero.fjoceaninfo.viewpager.IndicatorBinder;

public class SeaAreaPagerAdapter extends IndicatorBinder.FragmentProvider {

	private ArrayList<SeaAreaItem> areas = null;
	private ArrayList<Fragment> fragments = null;
	
	public SeaAreaPagerAdapter(FragmentManager fm, Context context, ArrayList<SeaAreaItem> areas, ArrayList<Fragment> fragments) {
		super(fm);
		LayoutInflater.from(context);
		
		this.areas = areas;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// The count follows areas, not fragments. fragments must hold at least as many entries as
		// areas, or getItem throws IndexOutOfBoundsException.
		return areas == null ? 0 : areas.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}

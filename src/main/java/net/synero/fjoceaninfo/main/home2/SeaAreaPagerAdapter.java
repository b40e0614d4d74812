/*
 * Supplies the tabs and pages of a sea-area pager through IndicatorBinder.FragmentProvider,
 * pairing the area list with a fragment list by position. getCount follows areas alone, so
 * fragments must hold at least as many entries, in the same order as the areas. Each tab is a
 * recycled TextView that shows the area's title with its icon.
 */
package net.synero.fjoceaninfo.main.home2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.main.home2.sea.SeaAreaItem;
import net.synero.fjoceaninfo.viewpager.IndicatorBinder;

public class SeaAreaPagerAdapter extends IndicatorBinder.FragmentProvider {

	private LayoutInflater inflater = null;
	private ArrayList<SeaAreaItem> areas = null;
	private ArrayList<Fragment> fragments = null;
	
	public SeaAreaPagerAdapter(FragmentManager fm, Context context, ArrayList<SeaAreaItem> areas, ArrayList<Fragment> fragments) {
		super(fm);
		inflater = LayoutInflater.from(context);
		
		this.areas = areas;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return areas == null ? 0 : areas.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Fetched by index with no bounds check, so position must also be valid for fragments.
		return fragments.get(position);
	}

	/*
		标签：图标在上，标题在下
	 */
	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_sea_area, container, false);
		}
		SeaAreaItem area = areas.get(position);
		// The cast needs tab_sea_area to inflate a TextView as its root.
		TextView tab = (TextView) convertView;
		tab.setText(area.title);
		// The second argument is the top slot. Zero leaves the left, right and bottom sides empty.
		tab.setCompoundDrawablesWithIntrinsicBounds(0, area.iconRes, 0, 0);
		return convertView;
	}

}

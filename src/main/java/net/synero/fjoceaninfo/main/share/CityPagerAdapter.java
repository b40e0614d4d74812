/*
 * Feeds HomeFragment city pages to a ViewPager. Position 0 is always marked as the locating page.
 * Every other position copies its area id and title from the list entry onto the fragment the base
 * adapter returns. POSITION_NONE makes setItems rebuild all pages.
 */
package net.synero.fjoceaninfo.main.share;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.synero.fjoceaninfo.main.home2.HomeFragment;

/*
	城市Fragment的适配器，支持动态更新
 */
public class CityPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<HomeFragment> items = null;
	
	public CityPagerAdapter(FragmentManager fm, ArrayList<HomeFragment> items) {
		super(fm);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	/*
		返回POSITION_NONE，使notifyDataSetChanged()之后重建ViewPager页面
	 */
	@Override
    public int getItemPosition(Object object) { 
        return POSITION_NONE; 
    } 
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		HomeFragment f = (HomeFragment) super.instantiateItem(container, position);

		boolean locating;
		// Only pages after the first take list data. The first keeps whatever area it already has
		// and is flagged as locating.
		if (position > 0) {
			locating = false;
			// position must be below getCount().
			HomeFragment item = items.get(position);
			f.setAreaId(item.getAreaId());
			f.setTitle(item.getTitle());
		}
		else {
			locating = true;
		}

		f.setLocating(locating);
		
		return f;
	}

	@Override
	public Fragment getItem(int position) {
		return items.get(position);
	}
	
	/*
		重设所有页面
	 */
	public void setItems(ArrayList<HomeFragment> items) {
		this.items = items;
		notifyDataSetChanged();
	}
}

/*
 * Supplies banner page fragments to a ViewPager from a replaceable list. Because getItemPosition
 * always returns POSITION_NONE, setPages makes every page be rebuilt. instantiateItem copies the
 * area code and name from the list entry onto whatever fragment the state adapter hands back.
 */
package net.synero.fjoceaninfo.main.banner;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/*
	Banner页面适配器
 */
public class BannerPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<BannerPageFragment> pages = null;
	
	public BannerPagerAdapter(FragmentManager fm,
			ArrayList<BannerPageFragment> allPages) {
		super(fm);
		this.pages = allPages;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager shows nothing.
		return pages == null ? 0 : pages.size();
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
		
		// The base class can return a fragment it already holds or restored, and that instance may
		// not be the list object. Copying the area fields keeps it in step with the list.
		BannerPageFragment fg = (BannerPageFragment) super.instantiateItem(container, position);
		
		// position must be below getCount() and pages must not be null here.
		BannerPageFragment currentPage = pages.get(position);
		fg.setAreaCode(currentPage.getAreaCode());
		fg.setAreaName(currentPage.getAreaName());
		
		return fg;
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}
	
	/*
		重设所有页面
	 */
	public void setPages(ArrayList<BannerPageFragment> pages) {
		this.pages = pages;
		notifyDataSetChanged();
	}
}

/*
 * Serves a caller-owned list of fragments to a ViewPager, page i being the list's i-th fragment.
 */
package net.synero.fjoceaninfo.fisheryseastate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FisheryPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = null;

	public FisheryPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

}

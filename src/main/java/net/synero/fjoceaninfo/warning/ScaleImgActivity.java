/*
 * Shows a swipeable full-screen gallery of images. Their URLs arrive as a JSON array string in the
 * "EXTRA" intent extra, and the gallery opens at the page given by "ORDER". initView parses both
 * values. setupPager then builds a pager whose adapter hands each position's URL to an
 * ImageFragment, and links a circle indicator to that pager.
 */
package net.synero.fjoceaninfo.warning;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.widget.indicator.CircleIndicator;

import org.json.JSONArray;

public class ScaleImgActivity extends BaseActivity {
	
	private JSONArray images = null;
	private int startIndex = 0;
	
	/**
	 * Fragments come from getItem() and get their URL in instantiateItem(), so the URL is applied to whatever fragment
	 * the superclass returns for that position.
	 */
	public static class ImagePagerAdapter extends FragmentPagerAdapter {
		private JSONArray images = null;
		
		public ImagePagerAdapter(FragmentManager fm, JSONArray images) {
			super(fm);
			this.images = images;
		}
		
		@Override
		public int getCount() {
			// A null array, which a failed parse in initView leaves behind, gives an empty pager
			// instead of an exception.
			return images == null ? 0 : images.length();
		}
		
		@Override
		public Fragment getItem(int position) {
			return new ImageFragment();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The cast holds only while getItem() keeps returning ImageFragment.
			ImageFragment fragment = (ImageFragment) super.instantiateItem(container, position);
			// Runs on every instantiateItem call, including when the superclass hands back a
			// fragment it already holds, so each page gets its own position's URL.
			fragment.setUrl(images.optString(position));
			return fragment;
		}
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {
		try {
			// If the extra is missing or is not JSON array text, this line throws, so startIndex
			// is never read and stays 0 and images stays null.
			images = new JSONArray(getIntent().getStringExtra("EXTRA"));
			startIndex = getIntent().getIntExtra("ORDER", 0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(R.layout.activity_scale_image);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Zero for both animation resources closes the gallery with no exit transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public void setupPager() {
		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), images));
		pager.setCurrentItem(startIndex);
		// Keeps two pages on each side of the current one alive, so nearby images stay loaded
		// while swiping.
		pager.setOffscreenPageLimit(2);
		((CircleIndicator)findViewById(R.id.indicator)).setViewPager(pager);
	}

}

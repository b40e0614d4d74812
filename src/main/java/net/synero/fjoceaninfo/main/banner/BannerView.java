/*
 * Wires the banner ViewPager, its page transformer and its circle indicator. Page 0 is kept from
 * the current adapter, and one page is added for each city stored as a JSON array in preferences.
 * Selecting a page posts a ParamStore event: MSG_UPDATEDATA with the cached forecast for that area
 * code, or MSG_AUTOREFRESH with the area name when nothing is cached. refreshCities rebuilds the
 * list, jumps to the last page and posts an update for every page.
 */
package net.synero.fjoceaninfo.main.banner;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.transforms.CubeOutTransformer;

import java.util.ArrayList;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.UiHelper;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.widget.indicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/*
	Banner视图
 */
public class BannerView extends UiHelper {
	
	private BannerPagerAdapter adapter = null;
	private ViewPager          viewPager = null;
	private CircleIndicator    indicator = null;
	
	public BannerView(View rootView, FragmentManager pageManager) {
		initViews(rootView, pageManager);
	}

	/*
		创建城市列表
	 */
	private ArrayList<BannerPageFragment> buildCityList(Context context) {
		ArrayList<BannerPageFragment> pages = new ArrayList<>();
		// During the first build the adapter is still null, so this is a new fragment. On a
		// refresh it is the existing first-page instance, which keeps that page.
		pages.add(getFragmentAt(0));

		//"小产品"城市列表
		JSONArray stations;
		try {
			// An unreadable or missing preference gives an empty array, which leaves only the
			// first page.
			stations = new JSONArray(SharedPrefsUtils.getPreference(context, "SY_CSXZ_CITY", "").toString());
		}
		catch (Exception ex) {
			stations = new JSONArray();
		}

		final int count = stations.length();
		for (int i = 0; i < count; i++) {
			// Each entry must be a JSON object, since the next lines read from it without a null
			// check.
			JSONObject station = stations.optJSONObject(i);
			BannerPageFragment page = new BannerPageFragment();
			page.setAreaName(station.optString("QYMC"));
			// optInt gives 0 when "PID" is missing, so the area code becomes "0".
			page.setAreaCode("" + station.optInt("PID"));

			pages.add(page);
		}

		return pages;
	}
	
	/*
		初始化
	 */
	private void initViews(View rootView, FragmentManager pageManager) {
		
		this.viewPager = rootView.findViewById(R.id.viewPager);
		this.indicator = rootView.findViewById(R.id.indicator);
		
		final int maxPages = 4;			//最多同时存在4个fragment/page，默认最多3个

		ArrayList<BannerPageFragment> activePages = buildCityList(rootView.getContext());
		this.adapter = new BannerPagerAdapter(pageManager, activePages);
		
    	this.viewPager.setAdapter(adapter);
        this.viewPager.addOnPageChangeListener(pageListener);
        this.viewPager.setPageTransformer(true, new CubeOutTransformer());
        this.viewPager.setOffscreenPageLimit(maxPages);		/* 设定单边页数 */
        
        this.indicator.setViewPager(viewPager);				/* 向指示器关联ViewPager */
	}
	
	/*
		获取"正在显示"的页面
	 */
	public BannerPageFragment getCurrentFragment() {
		// instantiateItem returns the fragment the adapter already holds for that position, so no
		// new page is made here.
		return (BannerPageFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
	}
	
	/*
		当前显示页面的索引
	 */
	public int getCurrentIndex() {
		return this.viewPager.getCurrentItem();
	}
	
	/*
    	获取指定索引的```BannerPageFragment```
     */
	public BannerPageFragment getFragmentAt(int index) {
		if (adapter == null || index >= adapter.getCount())
			return new BannerPageFragment();		//返回默认构造器，防止NullPointerException

		return  (BannerPageFragment) adapter.instantiateItem(viewPager, index);
	}
	
	/*
		为当前Pager设置数据
		@param data: 区域信息
	 */
	public void updateCurrentData(JSONObject data) {
		((BannerPageFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem())).bindData(data);
	}
	
	/*
		ViewPager页面变化通知
	 */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

		@Override
		public void onPageSelected(int position) {
			BannerPageFragment bannerPageFragment = (BannerPageFragment) adapter.instantiateItem(viewPager, position);

			// The cache is keyed by area code. A code of "0" or one not yet fetched finds nothing
			// and takes the auto-refresh branch.
			JSONObject cache = ForecastDataCache.getCacheMap().get(bannerPageFragment.getAreaCode());
			if( cache != null ){
				ParamStore param = new ParamStore("MSG_UPDATEDATA");
				param.put("SY_DATA", cache);
				ParamStore.postEvent(param);
			}
			else{
				ParamStore param = new ParamStore("MSG_AUTOREFRESH");
				param.put("SY_AREANAME", bannerPageFragment.getAreaName());
				ParamStore.postEvent(param);
			}

		}
    };

	/*
		重新加载城市列表并刷新数据
	 */
	public void refreshCities(Context context) {
		ArrayList<BannerPageFragment> newCities = buildCityList(context);

		adapter.setPages(newCities);
		// Jumps to the last page. Because the list always holds the first page, getCount() - 1 is never
		// negative.
		viewPager.setCurrentItem(adapter.getCount()-1);

		//通知刷新数据
		int count = newCities.size();

		// Every page, including the first, gets an event. When an area has no cached data, the
		// event carries null under "SY_DATA".
		for(int i = 0; i < count; i++ ){
			BannerPageFragment bannerPageFragment = newCities.get(i);
			ParamStore param = new ParamStore("MSG_UPDATEDATA");
			param.put("SY_DATA", ForecastDataCache.getCacheMap().get(bannerPageFragment.getAreaCode()));
			ParamStore.postEvent(param);
		}
	}

}

/*
 * Hosts a pager of city HomeFragment pages under a colored title bar and shares a screenshot of
 * the whole view. The list starts with a locating page, followed by one page per city stored in
 * preferences. Selecting a page recolors the bar from that page's status. The share button asks
 * for storage permission. Once it is granted, the view's drawing cache is saved on an IO thread
 * and a share chooser opens on the main thread. The fragment subscribes to ParamStore events from
 * onCreate to onDestroy and rebuilds the city list on MSG_UPDATESYHL.
 */
package net.synero.fjoceaninfo.main.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.application.BaseApplication;
import net.synero.fjoceaninfo.main.MainActivity;
import net.synero.fjoceaninfo.main.home2.HomeFragment;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.util.ScreenshotUtils;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.indicator.CircleIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/*
	截屏分享页面
 */
public class ScreenshotShareFragment extends TitleBarHolder implements View.OnClickListener {
	/*等待动画对话框*/
	private WaittingDialog loadingDialog = null;
	/*截屏区域*/
	private View  rootView   = null;
	private ViewPager cityPager = null;
	private CityPagerAdapter cityAdapter = null;

	public ScreenshotShareFragment() { }

	/*
		创建城市列表
	 */
	private ArrayList<HomeFragment> buildCityItems(JSONArray stations) {
		ArrayList<HomeFragment> pages = new ArrayList<>();

		//第一页为定位页
		HomeFragment locating = getCityItem(0);
		locating.setLocating(true);
		pages.add(locating);

		//"小产品"城市列表
		if (stations == null) {
			try {
				// When stations is null, the city list is read from the preference string. A parse
				// failure leaves only the locating page.
				stations = new JSONArray(SharedPrefsUtils.getPreference(getActivity(), "SY_CSXZ_CITY", "").toString());
			} catch (Exception e) {
				e.printStackTrace();
				stations = new JSONArray();
			}
		}

		final int count = stations.length();
		for (int i = 0; i < count; i++) {
			JSONObject station = stations.optJSONObject(i);
			HomeFragment item = new HomeFragment();
			item.setTitle(station.optString("QYMC"));
			// A missing "PID" becomes area id "0".
			item.setAreaId("" + station.optInt("PID"));
			pages.add(item);
		}

		return pages;
	}

	private void initTitleBar() {
		setupTitleBar(rootView, R.mipmap.action_bar_color_7);

		this.getBackButton().setImageResource(R.mipmap.icon_menu);
		this.getBackButton().setOnClickListener(this);

		this.getRightButton().setImageResource(R.mipmap.icon_share_share_w);
		this.getRightButton().setOnClickListener(this);
	}

	private void initCityPager() {

		this.cityPager = (ViewPager) rootView.findViewById(R.id.cityPager);

		ArrayList<HomeFragment> items = buildCityItems(null);
		this.cityAdapter = new CityPagerAdapter(getChildFragmentManager(), items);

		this.cityPager.setAdapter(cityAdapter);
		this.cityPager.addOnPageChangeListener(pageListener);
		this.cityPager.setOffscreenPageLimit(5);		//单边保留5个页面

		CircleIndicator indicator = (CircleIndicator) rootView.findViewById(R.id.cityIndicator);
		indicator.setViewPager(cityPager);
	}

	/**
	 * 申请存储权限，授权后分享截图
	 */
	private void requestStoragePermission() {

		AndPermission.with(this).runtime()
				.permission("android.permission.WRITE_EXTERNAL_STORAGE")
				.onDenied(new Action<List<String>>() {
					@Override
					public void onAction(List<String> data) {
						// A permission that is not permanently denied only gets a toast. A
						// permanent denial shows a confirm dialog with the permission message.
						if (!AndPermission.hasAlwaysDeniedPermission(ScreenshotShareFragment.this, data)) {
							showToast(BaseApplication.instance.getString(R.string.text_permission_denied));
						} else {
							showConfirmDialog(BaseApplication.instance.getString(R.string.text_permission_message));
						}
					}
				})
				.onGranted(new Action<List<String>>() {
					@Override
					public void onAction(List<String> permissions) {
						shareScreenshot();
					}
				})
				.start();
	}

	/**
	 * 分享截图
	 */
	private void shareScreenshot() {
		// loadingDialog and rootView are set in onCreateView, so sharing requires the view to
		// exist.
		loadingDialog.show();

		//通过绘图缓存获取截图
		rootView.setDrawingCacheEnabled(true);
		// Flowable.just reads getDrawingCache right away on the calling main thread. Only the file
		// save in map moves to the IO thread.
		rootView.buildDrawingCache();

		Flowable
				.just(rootView.getDrawingCache())
				.subscribeOn(Schedulers.io())
				.map(new Function<Bitmap, Uri>() {
					@Override
					public Uri apply(Bitmap bitmap) throws Exception {
						return ScreenshotUtils.saveScreenshot(getActivity(), bitmap, "FJOceanScreenShot");
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Uri>() {
					@Override
					public void accept(Uri uri) throws Exception {
						// The dialog is hidden and the drawing cache is switched off before the
						// result is checked, so both happen even when no Uri comes back.
						loadingDialog.cancel();
						rootView.setDrawingCacheEnabled(false);

						if (uri == null) {
							showToast("获取图片失败");
							return;
						}

						Intent shareIntent = new Intent();
						shareIntent.setAction(Intent.ACTION_SEND);
						shareIntent.setType("image/*");
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(shareIntent, "选择应用进行分享"));
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// A failed save only hides the dialog and prints the stack trace, with no
						// message to the user.
						loadingDialog.cancel();
						throwable.printStackTrace();
					}
				});
	}

	/*
		获取指定索引的城市页面
     */
	public HomeFragment getCityItem(int index) {
		if (cityAdapter == null || index >= cityAdapter.getCount())
			return new HomeFragment();		//返回默认构造器，防止NullPointerException

		return (HomeFragment) cityAdapter.instantiateItem(cityPager, index);
	}

	/*
		刷新小产品城市列表
	 */
	public void refreshCityItems() {

		ArrayList<HomeFragment> newItems = buildCityItems(null);
		cityAdapter.setItems(newItems);
		// The list always holds the locating page, so getCount() - 1 is at least 0. The pager
		// jumps to the last city.
		cityPager.setCurrentItem(cityAdapter.getCount() - 1);
	}

	/*
		修改"Bar"主色调
	 */
	public void applyThemeColor(int colorResId) {
		setupTitleBar(rootView, colorResId);
	}

	/*
		监听城市Pager页面变化
	 */
	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			HomeFragment homeFragment = (HomeFragment)cityAdapter.instantiateItem(cityPager, position);
			// The page's currentStatus is passed on as the drawable resource for the title bar, so
			// it must hold a valid resource id.
			applyThemeColor(homeFragment.currentStatus);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonBack:       //侧滑菜单
				((MainActivity) getActivity()).toggleDrawer();
				break;
			case R.id.buttonRight:      //分享
				requestStoragePermission();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens before onCreateView. refreshCityItems uses cityAdapter, so
		// MSG_UPDATESYHL must arrive after the view is built.
		ParamStore.registerSubscriber(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_share_screenshot, null, false);

		loadingDialog = new WaittingDialog(getActivity());
		initTitleBar();
		initCityPager();

		return rootView;
	}

	@Override
	public void onDestroy() {
		if (loadingDialog != null) {
			// Dismissing here keeps the dialog from outliving the fragment.
			loadingDialog.superDismiss();
		}
		ParamStore.unregisterSubscriber(this);

		super.onDestroy();
	}

	/*
		区域选择后添加城市页面
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ParamStore data) {
		// Every other ParamStore event name is ignored.
		if (data.getName().equals("MSG_UPDATESYHL")) {
			refreshCityItems();
		}
	}
}

/*
 * Fishery forecast screen for six fishing grounds, shown as a row of ground icons, a publish date,
 * the ground name and a three-page pager (day one, day two, days three to seven) switched by a
 * radio group. setupPager first renders the cached FISHERY object with first=true, which builds
 * the fragments and adapter and highlights the ground whose tag equals ID. Icon taps and the
 * prev/next arrows then call loadSeaState, which fetches that ground off the main thread and
 * rebinds the existing fragments through showDetail with first=false. currentIndex is the shared
 * cursor into tabImages, selectedIcons, normalIcons and introTexts, which all follow one order.
 */
package net.synero.fjoceaninfo.fisheryseastate;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.util.BitmapLoader;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.widget.dialog.CustomViewDialog;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.viewpager.CustomViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

public class FisherySeaStateActivity extends BaseActivity implements View.OnClickListener {

	private TextView dateView = null;
	private RadioGroup tabGroup = null;
	private CustomViewPager viewPager = null;
	private FisheryPagerAdapter pagerAdapter = null;
	/**
	 * Holds three pages in pager order; bindFirstDay, bindSecondDay and bindThirdSeven cast by
	 * position 0, 1 and 2, so the types and order built in buildFragments must match.
	 */
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private RadioButton[] tabButtons = null;
	/**
	 * The request in flight, if any, so a newer request or onDestroy can dispose it.
	 */
	private Disposable disposable;

	/**
	 * Ground icons; each view's tag holds the ground id sent to getFisheryForecast and matched
	 * against ID in bindHeader.
	 */
	private ImageView[] tabImages = null;
	/**
	 * Indexed like tabImages: entry i is the highlighted icon for tabImages[i].
	 */
	private final int[] selectedIcons = {
			R.drawable.img_f_uno_selected,
			R.drawable.img_f_seal_selected,
			R.drawable.img_f_jelly_selected,
			R.drawable.img_f_tiger_shark_selected,
			R.drawable.img_f_starfish_selected,
			R.drawable.img_f_shell_selected
	};

	private final int[] normalIcons = {
			R.drawable.img_f_uno_normal,
			R.drawable.img_f_seal_normal,
			R.drawable.img_f_jelly_normal,
			R.drawable.img_f_tiger_shark_normal,
			R.drawable.img_f_starfish_normal,
			R.drawable.img_f_shell_normal
	};

	private TextView nameView = null;
	private ImageView prevButton = null;
	private ImageView nextButton = null;
	private TextView introButton = null;
	private String[] introTexts = null;

	/**
	 * Index into tabImages of the highlighted ground; selectTab reads it as the previous
	 * selection, so it must change only after selectTab runs.
	 */
	private int currentIndex = 0;

	private WaittingDialog waitingDialog = null;

	private final RadioGroup.OnCheckedChangeListener tabCheckListener =
			new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
					// Radio ids map to pages 0, 1 and 2, and the fade below still runs for any
					// other id.
					switch (checkedId) {
						case R.id.seastate_radio_first_day:
							viewPager.setCurrentItem(0);
							break;

						case R.id.seastate_radio_second_day:
							viewPager.setCurrentItem(1);
							break;

						case R.id.seastate_radio_third_seven:
							viewPager.setCurrentItem(2);
							break;

						default:
							break;
					}
					Animation animation = AnimationUtils.loadAnimation(FisherySeaStateActivity.this,
							R.anim.fad_in);
					viewPager.startAnimation(animation);
				}
			};

	private final View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = 0;
			int size = tabImages.length;
			while (i < size) {
				// Finds the tapped icon's index by view id; a tap on the already selected ground
				// returns early, so no request is sent.
				if (tabImages[i].getId() == v.getId()) { // 点击时
					// 若点击对象选中的与当前选中的一致
					if (currentIndex == i) {
						return;
					}
					selectTab(tabImages[i], i); // 选中点击对象
					currentIndex = i; // 设置当前选中索引
					loadSeaState(tabImages[i].getTag().toString(), // 加载渔场及渔业预报
							R.anim.fad_in, R.anim.fad_in);
					break;
				}
				i++;
			}
		}
	};

	/**
	 * 加载指定渔场的渔业预报
	 * @param id String,渔场编号
	 * @param groupAnim Integer,tabGroup的动画
	 * @param pagerAnim Integer,viewPager的动画
	 */
	private void loadSeaState(String id, final int groupAnim, final int pagerAnim) {
		// Both subscribe callbacks cancel the dialog, so it closes on success, on failure and on a
		// non-success status alike.
		waitingDialog.show();
		// Only the latest request is kept here: an earlier one still pending is disposed, and
		// onDestroy disposes the last.
		if (disposable != null) {
			disposable.dispose();
		}
		disposable = ApiClient.getInstance().getService().getFisheryForecast(id)
				.subscribeOn(Schedulers.io())
				.map(new Function<ResponseBody, JSONObject>() {
					@Override
					public JSONObject apply(ResponseBody responseBody)
							throws Exception {
						// Runs on the io thread set by subscribeOn; string() reads the whole body,
						// and a read or JSON error reaches the error consumer.
						return new JSONObject(responseBody.string()); // convert
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JSONObject>() {
					@Override
					public void accept(JSONObject json) throws Exception {
						// on success
						waitingDialog.cancel();
						// Only STATU equal to success updates the screen, with first false so the
						// existing fragments are rebound, not rebuilt.
						if (json.optString("STATU").equals("success")) {
							JSONObject data = json.optJSONObject("RESULT");
							showDetail(data, false, groupAnim, pagerAnim);
						} else {
							showToast(getString(R.string.alert_no_data));
						}

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// on error
						waitingDialog.cancel();
						throwable.printStackTrace();
						showToast(getString(R.string.alert_no_data));
					}
				});
	}

	/**
	 * 通过缓存加载渔业预报
	 * @return JSONObject,其中字段FISHERY
	 */
	private JSONObject getFisheryCache() {
		JSONObject rootData = ForecastDataCache.getCachedRoot();
		// A missing or empty cache, or one without FISHERY, yields an empty object, and the pages
		// are still built, with empty content.
		if (rootData == null || rootData.optJSONObject("FISHERY") == null) {
			return new JSONObject();
		}
		return rootData.optJSONObject("FISHERY");
	}

	/**
	 * 彻底显示渔业预报内容
	 * @param json JSONObject,渔业预报
	 * @param first Boolean,是否初始化界面,true时表示新打开当前界面
	 * @param groupAnim Integer,tabGroup的动画
	 * @param pagerAnim Integer,viewPager的动画
	 */
	private void showDetail(JSONObject json, boolean first, int groupAnim, int pagerAnim) {
		// 头部渔场类型显示
		bindHeader(json, first);
		// 主体内容
		bindContent(json, first);
		// tabGroup动画
		Animation tabGroupAnim = AnimationUtils.loadAnimation(this, groupAnim);
		tabGroup.startAnimation(tabGroupAnim);
		// viewPager动画
		Animation viewPagerAnim = AnimationUtils.loadAnimation(this, pagerAnim);
		viewPager.startAnimation(viewPagerAnim);
	}

	/**
	 * 显示预报的详情,渔业名称和tabButton名称
	 * @param json JSONObject,渔业预报
	 * @param first Boolean,是否刚进入,true表示初始化,false表示切换渔业
	 */
	private void bindContent(JSONObject json, boolean first) {
		// 渔场名
		nameView.setText(json.optString("NAME")); // 渔业名称
		// Up to three labels are copied onto the radio buttons, e.g. four labels set only buttons
		// 0 to 2; with fewer labels the remaining buttons keep their old text.
		JSONArray labels = json.optJSONArray("SHOWTIME"); // tabButton的label
		// The first call creates the pages and adapter; later calls push data into the pages
		// already attached.
		if (first) {
			// initialize
			buildFragments(json); // 初始化viewPager
			pagerAdapter = new FisheryPagerAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
		} else {
			// update
			bindFirstDay(json); // 第一天
			bindSecondDay(json); // 第二天
			bindThirdSeven(json.optString("THIRD_SEVEN"));
		}
		if (labels == null) {
			return;
		}
		int i = 0;
		int size = labels.length();
		while (i < size && i < tabButtons.length) {
			tabButtons[i].setText(labels.optString(i));
			i++;
		}
	}

	/**
	 * 第一天的预报数据
	 * @param json JSON
	 */
	private void bindFirstDay(JSONObject json) {
		((FisheryDetailFragment) fragments.get(0))
				.bindData(json.optJSONObject("FIRSTDAY"));
	}

	/**
	 * 初始化PagerAdapter显示的Fragment
	 * @param json JSON
	 */
	private void buildFragments(JSONObject json) {
		// Clearing keeps the list at exactly three pages if this runs again.
		fragments.clear(); // 清除旧的数据

		// Fragment 1
		Bundle firstData = new Bundle();
		JSONObject obj = json.optJSONObject("FIRSTDAY");
		// A missing day is passed as an empty string, which the detail fragment cannot parse, so
		// that page shows blank.
		firstData.putString("EXTRA",
				obj == null ? "" : obj.toString());
		FisheryDetailFragment firstFragment = new FisheryDetailFragment();
		firstFragment.setArguments(firstData);
		fragments.add(firstFragment);
		// Fragment 2
		Bundle secondData = new Bundle();
		obj = json.optJSONObject("SECONDDAY");
		secondData.putString("EXTRA",
				obj == null ? "" : obj.toString());
		FisheryDetailFragment secondFragment = new FisheryDetailFragment();
		secondFragment.setArguments(secondData);
		fragments.add(secondFragment);
		// Fragment 3
		Bundle thirdData = new Bundle();
		// The days-three-to-seven entry is a plain string passed through unparsed; the tag
		// fragment splits it.
		thirdData.putString("EXTRA",
				json.optString("THIRD_SEVEN"));
		FisheryTagFragment thirdFragment = new FisheryTagFragment();
		thirdFragment.setArguments(thirdData);
		fragments.add(thirdFragment);
	}

	/**
	 * 第二天的预报数据
	 * @param json JSON,渔业预报数据
	 */
	private void bindSecondDay(JSONObject json) {
		((FisheryDetailFragment) fragments.get(1))
				.bindData(json.optJSONObject("SECONDDAY"));
	}

	/**
	 *
	 * @param data String,第3-7天数据
	 */
	private void bindThirdSeven(String data) {
		((FisheryTagFragment) fragments.get(2))
				.bindTags(data);
	}

	/**
	 * 显示头部渔场类型,单选的渔业类型
	 * @param json JSON
	 * @param first Boolean
	 */
	private void bindHeader(JSONObject json, boolean first) {
		String tag = json.optString("ID");
		// 发布时间
		dateView.setText(
				"发布时间："
				+ DateUtils.convertFormat(json.optString("YBSJ"),
						"yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH时"));
		// On updates only the date changes here, because the caller has already moved the
		// highlight with selectTab.
		if (first == false) {
			return;
		}
		// 渔场类型显示
		int i = 0;
		int size = tabImages.length;
		while (i < size) {
			// Highlights the ground whose tag equals ID and points currentIndex at it; with no
			// match currentIndex keeps its value.
			if (tabImages[i].getTag().toString().equals(tag)) { // 渔场编号一致
				tabImages[i].setImageResource(selectedIcons[i]); // 设置
				currentIndex = i; // 当前选中标记为i
			}
			i++;
		}
	}

	/**
	 * 第一次绑定一次控件
	 */
	private void bindViews() {
		ImageView header = (ImageView) findViewById(R.id.seastate_header_image);
		header.setImageBitmap(BitmapLoader.loadBitmap(this,
				R.drawable.img_fisheryseasate_warning));
		dateView = (TextView) findViewById(R.id.seastate_date);
		// Order must match selectedIcons, normalIcons and introTexts, since all are indexed by
		// currentIndex.
		tabImages = new ImageView[] {
				(ImageView) findViewById(R.id.seastate_type_uno),
				(ImageView) findViewById(R.id.seastate_type_seal),
				(ImageView) findViewById(R.id.seastate_type_jelly),
				(ImageView) findViewById(R.id.seastate_type_tiger_shark),
				(ImageView) findViewById(R.id.seastate_type_starfish),
				(ImageView) findViewById(R.id.seastate_type_shell)
		};
		bindTabClicks(tabImages);

		// three tab buttons
		tabButtons = new RadioButton[] {
				(RadioButton) findViewById(R.id.seastate_radio_first_day),
				(RadioButton) findViewById(R.id.seastate_radio_second_day),
				(RadioButton) findViewById(R.id.seastate_radio_third_seven)
		};
		tabGroup = (RadioGroup) findViewById(R.id.seastate_tablayout);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);

		viewPager = (CustomViewPager) findViewById(R.id.seastate_details);
		viewPager.setScanScroll(false);
		// With three pages a limit of two keeps every page alive, so the fragments keep their
		// views and later bindData calls reach them instead of being ignored.
		viewPager.setOffscreenPageLimit(tabButtons.length - 1); // 缓存Fragment个数
		
		nameView = (TextView) findViewById(R.id.seastate_name);
		prevButton = (ImageView) findViewById(R.id.seastate_prev_button);
		nextButton = (ImageView) findViewById(R.id.seastate_next_button);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		introButton = (TextView) findViewById(R.id.seastate_intro);
		introButton.setOnClickListener(this);
		introButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// Created here because loadSeaState shows it and onDestroy dismisses it.
		waitingDialog = new WaittingDialog(this);
	}

	/**
	 * 选中指定的tab
	 * @param imageView 当前选中tab
	 * @param index 选中tab索引
	 */
	private void selectTab(ImageView imageView, int index) {
		// Must run before currentIndex changes, as the second line resets the icon at the old
		// index; with index equal to currentIndex that reset wins and the icon ends normal.
		imageView.setImageResource(selectedIcons[index]);
		tabImages[currentIndex].setImageResource(normalIcons[currentIndex]);
	}

	/**
	 * 设置tab点击监听
	 * @param tabViews tab控件列表
	 */
	private void bindTabClicks(ImageView[] tabViews) {
		if (tabViews == null) {
			return;
		}

		int i = 0;
		int size = tabViews.length;
		while (i < size) {
			tabViews[i].setOnClickListener(tabClickListener);
			i++;
		}
	}

	/**
	 * 判断给定的索引,返回合适的索引
	 * @param index 给定的数据
	 * @return 返回tabImages索引
	 */
	public int wrapIndex(int index) {
		// Wraps one step past either end, e.g. with six icons -1 gives 5, 6 gives 0 and 3 stays 3.
		if (index < 0) {
			index = tabImages.length - 1;
		} else if (index > tabImages.length - 1) {
			index = 0;
		}
		return index;
	}

	/**
	 * 设置currentIndex,表示选中
	 * @param indexCandidate 给定的选中位置候选值
	 */
	public void updateCurrentIndex(int indexCandidate) {
		// Only an out-of-range currentIndex is corrected; an in-range candidate returns early,
		// leaving the value the caller already set.
		int result = 0;
		if (indexCandidate < 0) {
			result = tabImages.length - 1;
		} else if (indexCandidate > tabImages.length - 1) {
			result = 0;
		} else {
			return;
		}
		currentIndex = result;
	}

	@Override
	public void onBeforeInit(Bundle data) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_fishery_sea_state);

		bindViews();
	}

	@Override
	public void setupPager() {
		// Built in tabImages order so that introTexts[currentIndex] is the selected ground's
		// intro.
		introTexts = new String[]{
				getString(R.string.wyq_uno_intro),
				getString(R.string.wyq_seal_intro),
				getString(R.string.wyq_jelly_intro),
				getString(R.string.wyq_tiger_shark_intro),
				getString(R.string.wyq_starfish_intro),
				getString(R.string.wyq_shell_intro)
		};
		setTitle(getString(R.string.home_fishery_sea_state_title));

		// The first render uses cached data with first=true, which builds the pages; no request is
		// sent here, so the cached ground shows until the user switches.
		JSONObject json = getFisheryCache();
		showDetail(json, true, R.anim.fad_in, R.anim.fad_in);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.seastate_next_button:
				// 获取当前选中的切换索引
				int targetIndex = wrapIndex(currentIndex + 1);
				// 加载预报
				loadSeaState(tabImages[targetIndex].getTag().toString(),
						R.anim.fad_in, R.anim.fad_go_to_left);
				// 设置选中位置,索引对应
				selectTab(tabImages[targetIndex], targetIndex);
				currentIndex++;
				updateCurrentIndex(currentIndex);
				break;
			case R.id.seastate_prev_button:
				// Mirrors next, e.g. from 0 the target is 5, currentIndex becomes -1 and is
				// corrected to 5.
				targetIndex = wrapIndex(currentIndex - 1);
				loadSeaState(tabImages[targetIndex].getTag().toString(),
						R.anim.fad_in, R.anim.fad_go_to_right);
				selectTab(tabImages[targetIndex], targetIndex);
				currentIndex--;
				updateCurrentIndex(currentIndex);
				break;
			case R.id.seastate_intro:
				// introTexts is indexed like tabImages, so the intro follows the highlighted
				// ground; an empty string gives a toast instead of a dialog.
				String intro = introTexts[currentIndex];
				if (TextUtils.isEmpty(intro)) {
					showToast("当前渔场无简介");
					return;
				}
				TextView introView = (TextView) LayoutInflater.from(this)
						.inflate(R.layout.view_scrollable_textview, null, false);
				introView.setText(intro);
				CustomViewDialog dialog = new CustomViewDialog(this,
						introView, "渔场简介");
				dialog.show();
				break;
			default:
				break;
		}
	}
	

	@Override
	protected void onDestroy() {
		// Disposing keeps a pending response from reaching the views after destruction.
		if (disposable != null) {
			disposable.dispose();
		}
		if (waitingDialog != null) {
			waitingDialog.superDismiss();
		}
		super.onDestroy();
	}

}

/*
 * Lists city weather forecasts as cards and expands a card into a three-day detail view on tap.
 * loadForecast fetches the list, and addCards inflates one card per entry, storing that entry's
 * JSON as the card's tag. The shared click listener reads the tag. For a collapsed card it fetches
 * detail by CITYID, fills it and grows it with HeightAnimation; for an expanded card it shrinks
 * the detail and swaps back to the summary when the animation ends. Whether a card counts as
 * expanded is read from its detail view's visibility, and day or night icons follow the current
 * hour.
 */
package net.synero.fjoceaninfo.weatherforecast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.Calendar;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherForecastActivity extends BaseActivity {

	private LinearLayout cardContainer = null;
	private TextView timeText = null;
	private TextView cityText = null;
	private TextView curTempText = null;
	private ImageView weatherIcon = null;
	/**
	 * Shared by all cards and replaced on each expand or collapse.
	 */
	private HeightAnimation expandAnimation = null;
	private final String[] imgKeys = {
			"IMG1",
			"IMG2",
			"IMG3",
			"IMG4",
			"IMG5",
			"IMG6",
			"IMG7",
			"IMG8",
			"IMG9",
			"IMG10",
			"IMG11",
			"IMG11"		
	};
	private final String[] tempKeys = {
			"TEMP1",
			"TEMP2",
			"TEMP3",
			"TEMP4",
			"TEMP5",
			"TEMP6"
	};
	private final String[] weatherKeys = {
			"WEATHER1",
			"WEATHER2",
			"WEATHER3",
			"WEATHER4",
			"WEATHER5",
			"WEATHER6"
	};
	/**
	 * Labels for today, tomorrow and the day after, in the order fillCardDetail walks the days.
	 */
	private final String[] dayLabels = {"今天", "明天", "后天"};
	private LayoutAnimationController layoutAnimation = null;
	private WaittingDialog loadingDialog = null;
	
	private final OnClickListener cardClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			JSONObject o = (JSONObject) v.getTag();
			final View detail = v.findViewById(R.id.detail);
			final View summary = v.findViewById(R.id.layout_summary);
			// A card whose detail is hidden needs a network round trip first. CURTEMP is carried
			// from the list entry because fillCardDetail shows it in the detail.
			if (detail.getVisibility() == View.INVISIBLE)
				loadCardDetail(summary, detail, o.optString("CITYID"), o.optString("CURTEMP"));
			else {
				// Collapses from the detail's current measured height down toward that height
				// divided by 3.5.
				expandAnimation = new HeightAnimation(detail, false);
				// 动画执行结束后再切换可见性
				expandAnimation.setAnimationListener(new SwapVisibilityListener(summary, detail));
				expandAnimation.setDuration(1000);
				expandAnimation.setFillAfter(true);
				expandAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
				detail.startAnimation(expandAnimation);
			}
		}
	};
	
	/**
	 * Swaps which of two views is visible when an animation ends; the constructor takes the view
	 * to show first and the one to hide second.
	 */
	private class SwapVisibilityListener implements Animation.AnimationListener {
		private View showView = null;
		private View hideView = null;

		public SwapVisibilityListener(View show, View hide) {
			hideView = hide;
			showView = show;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			showView.setVisibility(View.VISIBLE);
			hideView.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}
	
	/**
	 * A reply whose STATU is not "success" adds no cards and shows no message, while a network or
	 * parse failure shows a toast.
	 */
	private void loadForecast() {
		loadingDialog.show();
		ApiClient.getInstance().getService()
				.getWeatherList()
				.subscribeOn(Schedulers.io())
				.map(new Function<ResponseBody, JSONObject>() {
					@Override
					public JSONObject apply(ResponseBody value) throws Exception {
						return new JSONObject(value.string());
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JSONObject>() {
					@Override
					public void accept(JSONObject value) throws Exception {
						loadingDialog.cancel();
						if (value.optString("STATU").equals("success")) {
							addCards(value.optJSONArray("RESULT"));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						loadingDialog.cancel();
						throwable.printStackTrace();
						showToast(getString(R.string.msg_comm_err));
					}
				});
	}
	
	/**
	 * Same request pattern as loadForecast, but a successful reply expands the tapped card. The
	 * views are final so the callbacks can reach them.
	 */
	private void loadCardDetail(final View summary, final View detail, String id, final String curTemp) {
		loadingDialog.show();
		ApiClient.getInstance().getService()
				.getWeatherDetail(id)
				.subscribeOn(Schedulers.io())
				.map(new Function<ResponseBody, JSONObject>() {
					@Override
					public JSONObject apply(ResponseBody value) throws Exception {
						return new JSONObject(value.string());
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JSONObject>() {
					@Override
					public void accept(JSONObject value) throws Exception {
						loadingDialog.cancel();
						if (value.optString("STATU").equals("success")) {
							expandCard(summary, detail, value.optJSONObject("RESULT"), curTemp);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						loadingDialog.cancel();
						throwable.printStackTrace();
						showToast(getString(R.string.msg_comm_err));
					}
				});
	}
	
	/**
	 * Resolves a mipmap by name, so an image code v with the suffix _day becomes weather_v_day.
	 * Resources.getIdentifier returns 0 when no such resource exists.
	 */
	private int getWeatherIconRes(String fileName) throws Exception {
		return getResources().getIdentifier("weather_" + fileName, "mipmap", getPackageName());
	}

	/**
	 * A null array, from a missing RESULT, adds no cards.
	 */
	private void addCards(JSONArray array) {
		if (array == null)
			return;
		LayoutInflater inflater = LayoutInflater.from(this);
		int len = array.length();
		for (int i = 0; i < len; ++i) {
			JSONObject o = array.optJSONObject(i);
			View view = inflater.inflate(R.layout.item_weather_cards, null, false);
			fillCardSummary(view, o);
			view.setOnClickListener(cardClickListener);
			// The tag is how cardClickListener later finds this card's CITYID and CURTEMP.
			view.setTag(o);
			cardContainer.addView(view);
		}
	}

	/**
	 * Shows the detail before the animation starts, because HeightAnimation takes the detail's
	 * measured height at construction as its base.
	 */
	private void expandCard(View summary, View detail, JSONObject data, String curTemp) {
		fillCardDetail(detail, data, curTemp);
		summary.setVisibility(View.INVISIBLE);
		detail.setVisibility(View.VISIBLE);
		expandAnimation = new HeightAnimation(detail, true);
		expandAnimation.setDuration(1000);
		expandAnimation.setFillAfter(true);
		expandAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		detail.startAnimation(expandAnimation);
	}

	private void fillCardDetail(View detail, JSONObject o, String curTemp) {
		((TextView)detail.findViewById(R.id.date)).setText(o.optString("DATE"));
		((TextView)detail.findViewById(R.id.card_city)).setText(o.optString("CITY"));
		((TextView)detail.findViewById(R.id.curr_temp)).setText(curTemp);
		TextView[] highTempTexts = {
				(TextView)detail.findViewById(R.id.temp_high1),
				(TextView)detail.findViewById(R.id.temp_high2),
				(TextView)detail.findViewById(R.id.temp_high3)
		};
		TextView[] weatherTexts = {
				(TextView)detail.findViewById(R.id.weather1),
				(TextView)detail.findViewById(R.id.weather2),
				(TextView)detail.findViewById(R.id.weather3)
		};
		TextView[] dateTexts = {
				(TextView)detail.findViewById(R.id.tomorrow),
				(TextView)detail.findViewById(R.id.tomorrow1),
				(TextView)detail.findViewById(R.id.tomorrow2)
		};
		ImageView[] imgViews = {
				(ImageView)detail.findViewById(R.id.img1),
				(ImageView)detail.findViewById(R.id.img2),
				(ImageView)detail.findViewById(R.id.img3),
				(ImageView)detail.findViewById(R.id.img4),
				(ImageView)detail.findViewById(R.id.img5),
				(ImageView)detail.findViewById(R.id.img6)
		};
		// One calendar serves both the hour check and the dates; the loop advances it by a day on
		// each turn.
		Calendar calendar = Calendar.getInstance();
		// 设置今天的天气图标
		try {
			ImageView todayWeatherImg = (ImageView) detail.findViewById(R.id.weather_img);
			int resId;
			// Hours after 18, that is from 19:00, use IMG2 with night icons, while 18:59 still
			// uses IMG1 with day icons.
			if (calendar.get(Calendar.HOUR_OF_DAY) > 18)
				resId = getWeatherIconRes(o.optString("IMG2") + "_night");
			else
				resId = getWeatherIconRes(o.optString("IMG1") + "_day");
			todayWeatherImg.setImageResource(resId);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		((TextView)detail.findViewById(R.id.temp_high1)).setText(o.optString("CITY"));
		// 设置今天、明天和后天的日期和天气图标
		for (int i = 0; i < 3; ++i) {
			try {
				// Calendar.add rolls across month ends, so on the 31st the three labels read 31, 1
				// and 2.
				dateTexts[i].setText(calendar.get(Calendar.DAY_OF_MONTH) + "日(" + dayLabels[i] + ")");
				if (calendar.get(Calendar.HOUR_OF_DAY) > 18) {
					// Day i uses imgKeys[i * 2] and imgKeys[i * 2 + 1] for its two icons, so the
					// day after tomorrow (i = 2) reads IMG5 and IMG6.
					imgViews[i * 2].setImageResource(getWeatherIconRes(o.optString(imgKeys[i * 2]) + "_night"));
					imgViews[i * 2 + 1].setImageResource(getWeatherIconRes(o.optString(imgKeys[i * 2 + 1]) + "_night"));
				}
				else {
					imgViews[i * 2].setImageResource(getWeatherIconRes(o.optString(imgKeys[i * 2]) + "_day"));
					imgViews[i * 2 + 1].setImageResource(getWeatherIconRes(o.optString(imgKeys[i * 2 + 1]) + "_day"));
				}
				highTempTexts[i].setText(o.optString(tempKeys[i]));
				weatherTexts[i].setText(o.optString(weatherKeys[i]));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Sits outside the try, so a day that fails still advances the date for the next one.
			calendar.add(Calendar.DATE, 1); // 每次加一天
		}
	}

	/**
	 * Points timeText, cityText, curTempText and weatherIcon at this card's views, so after
	 * addCards they refer to the last card built. Summary icons use the _black variants of the
	 * same day or night choice.
	 */
	private void fillCardSummary(View view, JSONObject o) {
		timeText = ((TextView) view.findViewById(R.id.time));
		timeText.setText(o.optString("TIME"));
		cityText = ((TextView) view.findViewById(R.id.city));
		cityText.setText(o.optString("CITY"));
		curTempText = ((TextView) view.findViewById(R.id.curtemp));
		curTempText.setText(o.optString("CURTEMP"));
		weatherIcon = ((ImageView) view.findViewById(R.id.summary_weather));
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		try {
			int resId;
			if (hour > 18)
				resId = getWeatherIconRes(o.optString("IMG2") + "_night_black");
			else
				resId = getWeatherIconRes(o.optString("IMG1") + "_day_black");
			weatherIcon.setImageResource(resId);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		cardContainer = (LinearLayout) findViewById(R.id.layout_cards);
		loadingDialog = new WaittingDialog(this);
	}

	@Override
	public void onCreateExtra(Bundle savedInstanceState) {
		// Each card starts six of its own heights below its place and slides up into it.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 6, Animation.RELATIVE_TO_SELF, 0);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(350);
		animation.setStartOffset(0);
		// Each child starts 0.12 of the 350 ms duration after the previous one, which is 42 ms.
		// cardContainer must already be bound by initView.
		layoutAnimation = new LayoutAnimationController(animation, 0.12f);
		layoutAnimation.setInterpolator(new DecelerateInterpolator());
		cardContainer.setLayoutAnimation(layoutAnimation);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_weather_cards);
		bindViews();
	}

	@Override
	public void setupPager() {
		setTitle(getString(R.string.title_forecast_weather));
		// The card list comes only from this request; nothing is shown from a cache.
		loadForecast();
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.superDismiss();
		}
		super.onDestroy();
	}

}

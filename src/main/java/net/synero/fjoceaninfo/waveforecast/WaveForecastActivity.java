/*
 * Shows a wave forecast for one of nine sea areas, chosen with a row of icon buttons or with
 * prev/next arrows. On setup it shows cached detail and highlights the button whose tag matches
 * the cached PID. Each later choice fetches that area's detail by the button's tag, fills the same
 * bottom bar and replays an animation on it. itemIds, normalIcons, selectedIcons and itemViews are
 * parallel arrays indexed alike. selectedView and selectedIndex track the highlighted button
 * across selectItem, showDetail and the arrow handler.
 */
package net.synero.fjoceaninfo.waveforecast;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.BaseActivity;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;

import org.json.JSONObject;

public class WaveForecastActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Holds the most recent detail subscription so onDestroy can dispose it.
	 */
	private Disposable request;
	private LinearLayout bottomBar = null;
	private ImageView prevButton = null;
	private ImageView nextButton = null;
	private TextView stationName = null;
	private TextView publishTime = null;
	private TextView lgText = null;
	private TextView ljText = null;
	private TextView swText = null;
	private View selectedView = null;
	private int selectedIndex = 0;
	
	private final int[] itemIds = {
			R.id.btn0,
			R.id.btn1,
			R.id.btn2,
			R.id.btn3,
			R.id.btn4,
			R.id.btn5,
			R.id.btn6,
			R.id.btn7,
			R.id.btn8
	};
	private final int[] normalIcons = {
			R.mipmap.btn0,
			R.mipmap.btn1,
			R.mipmap.btn2,
			R.mipmap.btn3,
			R.mipmap.btn4,
			R.mipmap.btn5,
			R.mipmap.btn6,
			R.mipmap.btn7,
			R.mipmap.btn8
	};
	private final int[] selectedIcons = {
			R.mipmap.btn0_press,
			R.mipmap.btn1_press,
			R.mipmap.btn2_press,
			R.mipmap.btn3_press,
			R.mipmap.btn4_press,
			R.mipmap.btn5_press,
			R.mipmap.btn6_press,
			R.mipmap.btn7_press,
			R.mipmap.btn8_press
	};
	/**
	 * Filled by bindViews in itemIds order, so index i here matches index i of both icon arrays.
	 */
	private final ImageView[] itemViews = new ImageView[itemIds.length];
	private WaittingDialog loadingDialog = null;
	
	private final OnClickListener itemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
			// 避免重复点击同一项
			if (selectedView == v)
				return;
			// 加载指定项的内容
			selectItem(v);
			// The highlight changes before the response arrives, and showDetail is later called
			// with saveSelectedState false so it leaves this selection alone.
			requestDetail(v.getTag().toString(), R.anim.fadein_waveforecast_detail);
		}
	};
	
	private void showDetail(JSONObject detail, boolean saveSelectedState, int showAnim) {
		if (detail == null)
			return;
		publishTime.setText("发布时间：" + detail.optString("YBSJ"));
		stationName.setText(detail.optString("QYMC"));
		lgText.setText(detail.optString("LG"));
		ljText.setText(detail.optString("LJ"));
		swText.setText(detail.optString("SW"));
		// 初始化按钮的选择状态
		int id = detail.optInt("PID", -1);
		// Only the cached load at setup passes true. If no button tag equals PID, including the -1
		// default when PID is absent, nothing is highlighted and selectedIndex keeps its value.
		if (saveSelectedState) {
			for (int i = 0; i < itemViews.length; ++i) {
				if (id == Integer.parseInt(itemViews[i].getTag().toString())) {
					selectedView = itemViews[i];
					itemViews[i].setImageResource(selectedIcons[i]);
					selectedIndex = i;
					break;
				}
			}
		}
		// 切换显示效果
		bottomBar.startAnimation(AnimationUtils.loadAnimation(this, showAnim));
	}
	
	/**
	 * Shows the loading dialog, parses the body into JSON on an io thread and closes the dialog
	 * back on the main thread. A reply whose STATU is not "success" is dropped without a message,
	 * while a failure shows a toast.
	 */
	private void requestDetail(String areaId, final int showAnim) {
		loadingDialog.show();
		request = ApiClient.getInstance().getService()
				.getWaveDetail(areaId)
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
							showDetail(value.optJSONObject("RESULT"), false, showAnim);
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
	
	private JSONObject loadCachedDetail() {
		JSONObject o = ForecastDataCache.getCachedRoot();
		if (o == null)
			return new JSONObject();
		// A cache root without "WAVE_SECOND" yields null, so showDetail does nothing. A missing
		// root yields an empty object instead, which blanks the texts and still plays the
		// animation.
		return o.optJSONObject("WAVE_SECOND");
	}

	private void bindViews() {
		bottomBar = (LinearLayout) findViewById(R.id.bottom);
		prevButton = ((ImageView) findViewById(R.id.prev));
		prevButton.setOnClickListener(this);
		nextButton = ((ImageView) findViewById(R.id.next));
		nextButton.setOnClickListener(this);
		stationName = ((TextView) findViewById(R.id.city));
		publishTime = ((TextView) findViewById(R.id.time));
		lgText = ((TextView) findViewById(R.id.text_lg));
		ljText = ((TextView) findViewById(R.id.text_lj));
		swText = ((TextView) findViewById(R.id.text_sw));
		for (int i = 0; i < itemIds.length; ++i) {
			itemViews[i] = ((ImageView) findViewById(itemIds[i]));
			itemViews[i].setOnClickListener(itemClickListener);
		}
		loadingDialog = new WaittingDialog(this);
	}

	/**
	 * Matches the view by id and restores the previous highlight from selectedIndex, so
	 * selectedView and selectedIndex must change together. If v were already selected, it would be
	 * set back to its normal icon, which is why the click listener returns early for that case.
	 */
	private void selectItem(View v) {
		for (int i = 0; i < itemIds.length; ++i) {
			if (v.getId() == itemIds[i]) {
				// 当前点击的项高亮
				itemViews[i].setImageResource(selectedIcons[i]);
				// 前一次选择的项恢复默认显示
				if (selectedView != null)
					((ImageView) selectedView).setImageResource(normalIcons[selectedIndex]);
				selectedView = v;
				selectedIndex = i;
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// requestDetail runs before selectItem so both wrapIndex calls see the same old
			// selectedIndex. In the reverse order the second call would step one item further.
			requestDetail(itemViews[wrapIndex(selectedIndex + 1)].getTag().toString(), R.anim.slide_out_left);
			selectItem(itemViews[wrapIndex(selectedIndex + 1)]);
			break;
		case R.id.prev:
			requestDetail(itemViews[wrapIndex(selectedIndex - 1)].getTag().toString(), R.anim.slide_out_right);
			selectItem(itemViews[wrapIndex(selectedIndex - 1)]);
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps by a single step only: with nine items, any value above 8 gives 0 and any negative
	 * value gives 8.
	 */
	public int wrapIndex(int value) {
		if (value < 0)
			return itemViews.length - 1;
		if (value > itemViews.length - 1)
			return 0;
		return value;
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_waveforecast);
		bindViews();
	}

	@Override
	public void setupPager() {
		setTitle(getString(R.string.title_wave_forecast));
		// Passes true so the button matching the cached PID starts highlighted.
		showDetail(loadCachedDetail(), true, R.anim.fadein_waveforecast_detail);
	}

	@Override
	protected void onDestroy() {
		if (request != null) {
			// Keeps a pending response from reaching the views of a destroyed activity.
			request.dispose();
		}
		if (loadingDialog != null) {
			loadingDialog.superDismiss();
		}
		super.onDestroy();
	}

}

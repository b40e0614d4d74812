/*
 * Drives the sea-area home screen. It fetches the area list or one area's forecast on an IO
 * thread, parses each response body into a JSONObject, and handles the result on the main thread.
 * A response whose STATU is "success" passes its RESULT on; any other response, or an error, shows
 * a toast. showForecast caches the forecast root by its PID, then splits it into typhoon, warning,
 * wave-level and tide sections, each formatted by a private helper and sent to the view. The view,
 * context, model and disposables come from BasePresenter.
 */
package net.synero.fjoceaninfo.main.home2;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.application.ForecastDataCache;
import net.synero.fjoceaninfo.base.presenter.BasePresenter;
import net.synero.fjoceaninfo.main.home.HomeRepository;
import net.synero.fjoceaninfo.menu.ModuleConfig;
import net.synero.fjoceaninfo.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeaAreaPresenter extends BasePresenter<SeaAreaView, HomeRepository> {

	public SeaAreaPresenter() {
		super();
	}

	@Override
	protected HomeRepository createModel() {
		return new HomeRepository();
	}

	/**
	 * Chooses icons from the largest number in the level string. Example: "1.5转2.5" becomes
	 * "1.5-2.5" and splits into 1.5 and 2.5, so max is 2.5; the icons at index i are shown, where
	 * thresholds[i] <= 2.5 < thresholds[i+1].
	 */
	private void showWaveLevel(String level) {
		int iconId = ModuleConfig.gridIconIds[0][0];
		int statusIcon = ModuleConfig.gridIconIds[0][1];

		// A null or empty level shows the first grid icon pair as the no-data state.
		if(TextUtils.isEmpty(level)) {

			iconId = ModuleConfig.gridIconIds[0][0];
			statusIcon = ModuleConfig.gridIconIds[0][1];
			view.showNoData(iconId, statusIcon);

			return;
		}

		// After this replace, both "转" and "-" act as separators.
		level = level.replace("转", "-");

		String[] waves = level.split("-");
		double max = 0;
		for(int i= 0; i< waves.length ; i++) {
			// Each part must parse as a number; anything else throws NumberFormatException.
			double wl = Double.parseDouble(waves[i]);
			if(wl > max) max = wl;
		}

		// The ranges are half-open, so a value equal to a threshold falls in the higher range. A
		// max below thresholds[0], or at or above the last threshold, matches no range, and no
		// view call is made.
		for(int i= 0; i< ModuleConfig.thresholds.length-1; i++) {

			if(max >= ModuleConfig.thresholds[i] && max < ModuleConfig.thresholds[i+1]) {
				iconId = ModuleConfig.gridIconIds[i][0];
				statusIcon = ModuleConfig.gridIconIds[i][1];
				view.showWaveColor(iconId, statusIcon, ModuleConfig.cardIconIds[i]);
			}

		}

	}

	/**
	 * Null or empty input shows the no-typhoon state. Otherwise each entry becomes one line, built
	 * from TFBH, TFM and RQSJ with no separators between them, and the lines are joined with
	 * newlines.
	 */
	private void showTyphoon(JSONArray array) {

		if(array == null || array.length() == 0) {
			view.showNoTyphoon();
		}
		else {

			String typhoon = "";
			for(int i= 0; i< array.length(); i++) {
				if(i > 0) typhoon += "\n";
				JSONObject item = array.optJSONObject(i);
				String number = item.optString("TFBH");
				String name = item.optString("TFM");
				String time = item.optString("RQSJ");
				// A missing FL reads as 0.
				int fl = item.optInt("FL", 0);
				typhoon += (number + name + time + "风力" + fl + "级");
			}
			view.showTyphoonText(typhoon);
		}

	}

	/**
	 * Only warnings whose TYPE is 风暴潮 or 海浪 reach the view. DJ is mapped to 0 through 3 and then
	 * to the dot or wave icon of that index. A null list does nothing.
	 */
	private void showWarnings(final JSONArray warnings) {

		if(warnings == null) return;
		else {

			int len = warnings.length();
			for(int i= 0; i< len; i++) {
				int warningType = -1;//0:蓝色 1:橙色 2:黄色 3:红色
				JSONObject warning = warnings.optJSONObject(i);
				String type = warning.optString("TYPE");

				String color = "";
				if(type.equals("风暴潮")) {

					color = warning.optString("DJ");
					switch(color) {
						case "蓝色":
							warningType = 0;
							break;
						case "橙色":
							warningType = 1;
							break;
						case "黄色":
							warningType = 2;
							break;
						case "红色":
							warningType = 3;
							break;
					}

					int typeIconId = 0;
					switch(warningType) {
						case 0:
							typeIconId = R.mipmap.dot_b;
							break;
						case 1:
							typeIconId = R.mipmap.dot_o;
							break;
						case 2:
							typeIconId = R.mipmap.dot_y;
							break;
						case 3:
							typeIconId = R.mipmap.dot_r;
							break;
					}

					// A DJ outside the four handled values leaves warningType at -1 and typeIconId
					// at 0, so that warning is skipped.
					if(typeIconId != 0) {
						view.showWarningTide(typeIconId, warning);
					}

				}else if(type.equals("海浪")) {

					color = warning.optString("DJ");
					switch(color) {
						case "蓝色":
							warningType = 0;
							break;
						case "橙色":
							warningType = 1;
							break;
						case "黄色":
							warningType = 2;
							break;
						case "红色":
							warningType = 3;
							break;
					}

					int typeIconId = 0;
					switch(warningType) {
						case 0:
							typeIconId = R.mipmap.wave_b;
							break;
						case 1:
							typeIconId = R.mipmap.wave_o;
							break;
						case 2:
							typeIconId = R.mipmap.wave_y;
							break;
						case 3:
							typeIconId = R.mipmap.wave_r;
							break;
					}

					// The same skip rule as the 风暴潮 branch applies here.
					if(typeIconId != 0) {
						view.showWarningWave(typeIconId, warning);
					}

				}
			}


		}

	}

	/**
	 * Builds high and low tide strings as "first/second" in HH:mm from the first two FIRSTDAY
	 * entries. With only one entry, high becomes e.g. "06:12/-". Requires non-null seaArea, wave
	 * and tide.
	 */
	private void showTide(JSONObject seaArea, JSONObject wave, JSONObject tide){

		String areaName = seaArea.optString("QYMC");
		String lg = wave.optString("LG");
		String sw = wave.optString("SW");

	    JSONArray dayArray = tide.optJSONArray("FIRSTDAY");

		// A missing FIRSTDAY array counts as no entries, which leaves high and low as empty
		// strings.
		int dayLen = dayArray == null ? 0 : dayArray.length();

		String high = "";
		String low = "";
		if(dayLen >= 2) {
			String first = dayArray.optJSONObject(0).optString("HIGHTIME","-");
			first = DateUtils.convertFormat(first, "yyyy-MM-dd HH:mm:ss", "HH:mm");

			String second = dayArray.optJSONObject(1).optString("HIGHTIME","-");
			second = DateUtils.convertFormat(second, "yyyy-MM-dd HH:mm:ss", "HH:mm");

			// HIGHTIME defaults to "-" when absent, and an empty conversion result is also shown
			// as "-".
			high = (TextUtils.isEmpty(first) ? "-" : first) + "/" + (TextUtils.isEmpty(second) ? "-" : second);

			first = dayArray.optJSONObject(0).optString("LOWTIME","-");
			first = DateUtils.convertFormat(first, "yyyy-MM-dd HH:mm:ss", "HH:mm");

			second = dayArray.optJSONObject(1).optString("LOWTIME","-");
			second = DateUtils.convertFormat(second, "yyyy-MM-dd HH:mm:ss", "HH:mm");
			low = (TextUtils.isEmpty(first) ? "-" : first) + "/" + (TextUtils.isEmpty(second) ? "-" : second);
		}
		else if(dayLen == 1) {
			String first = dayArray.optJSONObject(0).optString("HIGHTIME","-");
			first = DateUtils.convertFormat(first, "yyyy-MM-dd HH:mm:ss", "HH:mm");

			high = (TextUtils.isEmpty(first) ? "-" : first ) + "/-";

			first = dayArray.optJSONObject(0).optString("LOWTIME","-");
			first = DateUtils.convertFormat(first, "yyyy-MM-dd HH:mm:ss", "HH:mm");

			low = (TextUtils.isEmpty(first) ? "-" : first) + "/-";

		}

		// LG and SW are passed through unformatted as the view's third and fourth arguments.
		view.showSeaArea(areaName, lg, sw, high, low);

	}

	/**
	 * Returns the saved areas whose QYMC differs from city. Saved data that is absent or can't be
	 * parsed gives an empty array. city must be non-null.
	 */
	public JSONArray getOtherCities(String city) {

		JSONArray other = new JSONArray();

		JSONArray array = null;
		try {
			// A parse failure is caught and logged, which leaves array null, so the result is
			// empty.
			array = new JSONArray(SharedPrefsUtils.getPreference(context, "SY_CSXZ_CITY", "").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(array != null) {
			int len = array.length();
			for(int i= 0; i< len; i++) {
				JSONObject json = array.optJSONObject(i);

				if(city.equals(json.optString("QYMC"))) {
					continue;
				}

				other.put(json);
			}
		}

		return other;
	}

		public boolean hasSavedCity() {

			return CityStore.hasSavedCity();
		}


		/**
		 * Stores the string as given, under the key that getOtherCities parses. For that lookup to
		 * find entries, it must be a JSON array of objects with QYMC.
		 */
		public void saveCity(String city) {

			SharedPrefsUtils.putPreference(context, "SY_CSXZ_CITY", city);
		}

		public void setAutoLocate(boolean auto) {

			CityStore.setAutoLocate(auto);

		}

		/**
		 * main marks the primary area. Only then is root also set as the cached root and QYMC used
		 * as the title; otherwise an empty name is sent with the PID.
		 */
		public void showForecast(JSONObject root, boolean main) {

			if(root == null) return;

			JSONObject area = root.optJSONObject("SEAAREA");
			int pid = area.optInt("PID");
			String areaName = "";
			// Every forecast is cached, keyed by its PID as a string; for example, PID 3 is stored
			// under "3".
			ForecastDataCache.putCache(pid + "", root);
			if(main) {
				ForecastDataCache.setCachedRoot(root);
				areaName = area.optString("QYMC");
			}

			// 通知展示主标题
			view.showAreaName(pid + "", areaName);

			// 通知展示台风信息
			JSONArray typhoon = root.optJSONArray("TYPHOON");
			showTyphoon(typhoon);

			// 通知展示警报
			JSONArray warnings = root.optJSONArray("WARN");
			showWarnings(warnings);

			// 波浪信息
			JSONObject wave = root.optJSONObject("WAVE");
			// WAVE must be present. Its LG is graded here and is also shown by showTide.
			String level = wave.optString("LG");
			showWaveLevel(level);

			JSONObject seaArea = root.optJSONObject("SEAAREA");
			JSONObject tide = root.optJSONObject("TIDE");
			// SEAAREA, WAVE and TIDE must all be present, because showTide reads them without null
			// checks.
			showTide(seaArea, wave, tide);

			// 通知刷新内部主视图
			view.showDetail(root);

		}



	// 加载城市列表
	public void loadCityList() {

		// The loading indicator is hidden on both the success path and the error path.
		view.showLoading();

		// 请求json
		ApiClient.getInstance().getService().getSeaAreaList()
				.subscribeOn(Schedulers.io())
				.map(new Function<ResponseBody, JSONObject>() {
					@Override
					public JSONObject apply(ResponseBody body) throws Exception {
						// This runs on the IO thread, so reading and parsing the body stay off the
						// main thread; invalid JSON goes to the error consumer.
						return new JSONObject(body.string());
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JSONObject>() {
					@Override
					public void accept(JSONObject data) throws Exception {
						view.hideLoading();
						// Any STATU other than "success", including a missing one, is treated as a
						// server error.
						boolean success = data.optString("STATU").equals("success");
						if(success) {
							JSONArray result = data.optJSONArray("RESULT");
							view.showAreaList(result);
						} else {
							view.showToast(context.getString(R.string.server_error));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.hideLoading();
						throwable.printStackTrace();
						view.showToast("获取海区列表失败");
					}
				});
	}

	/**
	 * 根据位置加载数据
	 * @param main
	 */
	public void loadByLocation(double longitude, double latitude, final boolean main) {
		// Coordinates are sent as strings built by concatenation; for example, 119.3 becomes
		// "119.3". The subscription is kept in disposables.
		disposables.add(
			model.fetchHomeByLocation(longitude + "", latitude + "")
				.subscribeOn(Schedulers.io())
				.map(new Function<ResponseBody, JSONObject>() {
					@Override
					public JSONObject apply(ResponseBody body) throws Exception {
						return new JSONObject(body.string());
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JSONObject>() {
					@Override
					public void accept(JSONObject data) throws Exception {
						view.stopRefreshing();
						boolean success = data.optString("STATU").equals("success");
						if(success) {
							JSONObject result = data.optJSONObject("RESULT");
							showForecast(result, main);
						} else {
							view.showToast(context.getString(R.string.server_error));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						view.stopRefreshing();
						throwable.printStackTrace();
						view.showToast(context.getString(R.string.server_error));
					}
				})
		);
	}

	// 根据编码加载数据
	public void loadByCode(String code, final boolean main) {

		// Same pipeline as loadByLocation, but the forecast is requested by area code.
		disposables.add(
			model.fetchHomeByArea(code)
					.subscribeOn(Schedulers.io())
					.map(new Function<ResponseBody, JSONObject>() {
						@Override
						public JSONObject apply(ResponseBody body) throws Exception {
							return new JSONObject(body.string());
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<JSONObject>() {
						@Override
						public void accept(JSONObject data) throws Exception {
							view.stopRefreshing();
							boolean success = data.optString("STATU").equals("success");
							if(success) {
								JSONObject result = data.optJSONObject("RESULT");
								showForecast(result, main);
							} else {
								view.showToast(context.getString(R.string.server_error));
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							view.stopRefreshing();
							throwable.printStackTrace();
							view.showToast(context.getString(R.string.server_error));
						}
					})
		);
	}
}

/*
 * Drives the home header's area picker and warning icons. Tapping the area layout fetches the sea
 * area list through ApiClient. It then shows an action sheet with one CityGridAdapter grid per
 * group, and later taps reuse the cached list. checkListener edits selectedAreas, capped at five.
 * The sheet's cancel listener saves that array under SY_CSXZ_CITY and posts MSG_UPDATESYHL.
 * showWarnings sets the title and chooses storm surge and wave icons by colour level, and each
 * icon's tag carries the warning JSON to WarningActivity. setArea must run before the sheet is
 * built, since area becomes the locked current cell and is filtered out of saved selections.
 */
package net.synero.fjoceaninfo.main.stationselect;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import app.util.SharedPrefsUtils;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.api.ApiClient;
import net.synero.fjoceaninfo.base.UiHelper;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.warning.WarningActivity;
import net.synero.fjoceaninfo.widget.dialog.ActionSheetView;
import net.synero.fjoceaninfo.widget.dialog.WaittingDialog;
import net.synero.fjoceaninfo.widget.gridview.CustomGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 海区站点
 * 
 */
public class StationSelectView extends UiHelper implements View.OnClickListener {
	private String area = "";
	private ActionSheetView actionSheet = null;
	private RelativeLayout areaLayout = null;
	private ImageView arrowIcon = null;
	private TextView titleText = null;
	private Activity activity = null;
	private View rootView = null;

	private LayoutInflater inflater = null;
	private LinearLayout sheetContent = null;
	private JSONArray areaList = null;
	/**
	 * Replaced, not edited, on reload and on uncheck, so only the field itself holds the current
	 * selection.
	 */
	private JSONArray selectedAreas = new JSONArray();
	private WaittingDialog waitDialog = null;

	public StationSelectView(Activity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
		this.inflater = LayoutInflater.from(rootView.getContext());
		
		this.areaLayout = (RelativeLayout) rootView.findViewById(R.id.home_top_area_layout);
		this.areaLayout.setOnClickListener(this);
		this.arrowIcon = (ImageView) rootView.findViewById(R.id.home_top_icon_arrow);
		this.titleText = (TextView) rootView.findViewById(R.id.home_top_tempare_text);
		this.waitDialog = new WaittingDialog(activity);
	}

	/**
	 * @desc 加载当前海区的子区信息
	 * 
	 */
	private void loadAreas() {
		// Shown before the request; both the success and error consumers cancel it.
		this.waitDialog.show();
		ApiClient.getInstance().getService().getSeaAreaList().subscribeOn(Schedulers.io())
				.map(new Function<ResponseBody, JSONObject>() {
					@Override
					public JSONObject apply(ResponseBody responseBody)
							throws Exception {
						// The body is read and parsed on the io thread, because map sits before
						// observeOn.
						return new JSONObject(responseBody.string());
					}
				}).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<JSONObject>() {
					@Override
					public void accept(JSONObject jsonObject)
							throws Exception {
						waitDialog.cancel();
						String statu = jsonObject.optString("STATU");
						// A missing STATU gives an empty string, so it falls to the sync_error
						// toast like any other non-success value.
						if (statu.equals("success")) {
							areaList = jsonObject.optJSONArray("RESULT");
							showAreaSheet(areaList);
						} else {
							showToast(areaLayout.getContext(), activity.getString(R.string.sync_error));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable)
							throws Exception {
						waitDialog.cancel();
						throwable.printStackTrace();
						showToast(activity, "获取海区列表失败");
					}
				});
	}

	/**
	 * @desc 加载当前海区内的全部站点信息（动态生成）
	 * 
	 * @param groups
	 */
	private void showAreaSheet(JSONArray groups) {
		if (groups == null || groups.length() == 0)
			return;
		// While a sheet is showing, the call does nothing. Otherwise the whole content is rebuilt,
		// and earlier choices return only through the saved preference.
		if (this.actionSheet == null || !this.actionSheet.isShowing()) {
			TextView emptyText = (TextView) this.inflater.inflate(R.layout.item_dialog_module_empty_text, null, false);
			emptyText.setText("当前位置：" + this.area);

			sheetContent = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ly_weather_display_frame, null,
					false);
			sheetContent.addView(emptyText);
			int gpCount = groups.length();
			for (int i = 0; i < gpCount; i++) {
				JSONObject item = groups.optJSONObject(i);

				View view = this.inflater.inflate(R.layout.city_grid_template, null, false);
				TextView groupText = (TextView) view.findViewById(R.id.optional_city_title_text);
				groupText.setText(item.optString("GROUP"));

				CustomGridView gridView = (CustomGridView) view.findViewById(R.id.about_grid_layout);
				// Runs once per group and creates a new selectedAreas each time, so each adapter
				// gets the array current at its creation. With three groups, the preference is
				// read three times and only the last array stays in the field.
				reloadSelection();
				CityGridAdapter adapter = new CityGridAdapter(activity, item.optJSONArray("ITEM"), this.area,
						this.selectedAreas);
				adapter.setOnCheckListener(checkListener);
				gridView.setAdapter(adapter);

				sheetContent.addView(view);
			}

			actionSheet = new ActionSheetView(activity, sheetContent, "海区站点选择");
			actionSheet.setContentLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			// This listener acts as the confirm action: it closes the sheet and saves the
			// selection.
			actionSheet.setCancelListener(confirmListener);
			actionSheet.setCanceledOnTouchOutside(false);
			actionSheet.show();
		}
	}

	/**
	 * @desc 当前海区内的子区域多选框监听
	 * 
	 */
	private final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The tag is the area object that CityGridAdapter set on the cell.
			JSONObject clickedArea = (JSONObject) buttonView.getTag();
			if (isChecked) {
				/** 总共定位五个区域 **/
				if (selectedAreas.length() >= 5) {
					buttonView.setChecked(false);
					showToast(activity, "总共可定制5个区域！");
				} else {
					selectedAreas.put(clickedArea);
				}
			} else {
				int len = selectedAreas.length();
				JSONArray newArray = new JSONArray();
				for (int i = 0; i < len; i++) {
					JSONObject item = selectedAreas.optJSONObject(i);
					String name = item.optString("QYMC");
					// Every entry with the clicked name is dropped, duplicates included.
					if (!clickedArea.optString("QYMC").equals(name)) {
						newArray.put(item);
					}
				}
				selectedAreas = newArray;
			}
		}
	};

	/**
	 * @desc 事件监听
	 * 
	 */
	private final View.OnClickListener confirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			actionSheet.cancel();
			// Stored as the array's JSON text under the key that reloadSelection reads.
			SharedPrefsUtils.putPreference(v.getContext(), "SY_CSXZ_CITY", selectedAreas.toString());
			ParamStore.postEvent(new ParamStore("MSG_UPDATESYHL"));
		}
	};

	/**
	 * @desc 重新加载已选区域
	 * 
	 */
	private void reloadSelection() {
		this.selectedAreas = new JSONArray();
		JSONArray array = null;
		try {
			String selectedAreasStr = SharedPrefsUtils.getPreference(activity, "SY_CSXZ_CITY", "").toString();
			// Text that does not parse as a JSON array is logged and leaves array null, so the
			// selection starts empty.
			array = new JSONArray(selectedAreasStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (array != null) {
			int len = array.length();

			for (int i = 0; i < len; i++) {
				JSONObject item = array.optJSONObject(i);
				String name = item.optString("QYMC");
				// The current area is left out because the grid shows it locked and checked, so it
				// never counts toward the five.
				if (!this.area.equals(name)) {
					this.selectedAreas.put(item);
				}
			}
		}
	}

	@Override
	public void dismissDialog() {
		// Also dismisses the action sheet and wait dialog when they exist.
		super.dismissDialog();
		if(this.actionSheet!=null){
			this.actionSheet.superDismiss();
		}
		if(this.waitDialog!=null){
			this.waitDialog.superDismiss();
		}
	}

	/**
	 * @desc 显示当前的预警情况
	 * 
	 * @param areaObj
	 * @param warnings
	 */
	public void showWarnings(JSONObject areaObj, JSONArray warnings) {
		// A null area keeps the previous title.
		if (areaObj != null) {
			this.titleText.setText(areaObj.optString("QYMC"));
		}

		// A null list leaves icons, tags and listeners as they were, so the icons take clicks only
		// after a first non-null call.
		if (warnings != null) {
			ImageView warningTyfRadio = (ImageView) this.rootView.findViewById(R.id.home_top_warning_tyf_radio);
			ImageView warningHlRadio = (ImageView) this.rootView.findViewById(R.id.home_top_warning_hl_radio);
			
			warningHlRadio.setOnClickListener(this);
			warningTyfRadio.setOnClickListener(this);
			// An area without a warning of a type shows no icon of that type.
			warningTyfRadio.setImageDrawable(null);
			warningTyfRadio.setTag(null);
			warningHlRadio.setImageDrawable(null);
			warningHlRadio.setTag(null);

			// Each warning resets level to -1. A DJ outside the four colours leaves imgId at 0,
			// and the icon is then not set.
			int level = 0;
			// Each match with a known colour replaces the icon and tag, so the last one wins: blue
			// then red shows red.
			int len = warnings.length();
			for (int i = 0; i < len; i++) {
				JSONObject item = warnings.optJSONObject(i);
				String warnTyp = item.optString("TYPE");
				// 台风潮预警
				if (warnTyp.equals("风暴潮")) {
					// 预警等级
					String warnLv = item.optString("DJ");
					// 预警类别
					level = -1;
					// Orange maps to 1 and yellow to 2. The second switch maps the same numbers
					// back to drawables, so each colour still gets its own icon.
					switch (warnLv) {
						case "蓝色":
							level = 0;
							break;
						case "黄色":
							level = 2;
							break;
						case "橙色":
							level = 1;
							break;
						case "红色":
							level = 3;
							break;
					}
					int imgId = 0;
					switch (level) {
						case 0:
							imgId = R.drawable.home_warning_tyf_blue_radio;
							break;
						case 1:
							imgId = R.drawable.home_warning_tyf_orange_radio;
							break;
						case 2:
							imgId = R.drawable.home_warning_tyf_yellow_radio;
							break;
						case 3:
							imgId = R.drawable.home_warning_tyf_red_radio;
							break;
					}
					if (imgId != 0) {
						warningTyfRadio.setImageResource(imgId);
						warningTyfRadio.setTag(item);
					}
				} else if (warnTyp.equals("海浪")) {
					// 预警等级
					String warnLv = item.optString("DJ");
					// 预警类别
					level = -1;
					switch (warnLv) {
						case "蓝色":
							level = 0;
							break;
						case "黄色":
							level = 2;
							break;
						case "橙色":
							level = 1;
							break;
						case "红色":
							level = 3;
							break;
					}
					int imgId = 0;
					switch (level) {
						case 0:
							imgId = R.drawable.home_warning_hl_blue_radio;
							break;
						case 1:
							imgId = R.drawable.home_warning_hl_orange_radio;
							break;
						case 2:
							imgId = R.drawable.home_warning_hl_yellow_radio;
							break;
						case 3:
							imgId = R.drawable.home_warning_hl_red_radio;
							break;
					}
					if (imgId != 0) {
						warningHlRadio.setImageResource(imgId);
						warningHlRadio.setTag(item);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_top_area_layout:
			// actionSheet stays null until a non-empty list has been shown, so a failed or empty
			// load repeats the request on the next tap.
			if (this.actionSheet == null) {
				loadAreas(); // 加载子区域
			} else {
				showAreaSheet(areaList);
			}
			break;
		case R.id.home_top_warning_tyf_radio:
			String tyfTag = "";
			// An icon with no warning tag passes an empty string.
			if (v.getTag() != null)
				tyfTag = v.getTag().toString();
			startActivityWithExtras(activity, "风暴潮预警", WarningActivity.class, tyfTag);
			break;
		case R.id.home_top_warning_hl_radio:
			String hlTag = "";
			if (v.getTag() != null)
				hlTag = v.getTag().toString();
			startActivityWithExtras(activity, "海浪预警", WarningActivity.class, hlTag);
			break;
		}
	}

	public void setIconVisibility(int visibility) {
		this.arrowIcon.setVisibility(visibility);
	}

	/**
	 * Read by the sheet header, by the adapters' locked cell and by reloadSelection's filter; a
	 * change takes effect when the sheet is next rebuilt.
	 */
	public void setArea(String area) {
		this.area = area;
	}

	public void setTitleText(String text) {
		this.titleText.setText(text);
	}
}

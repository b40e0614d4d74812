/*
 * Draws live sea-state observations as markers on an AMap map, in one of three layers: wind, shown
 * as a compass rotated to the wind direction; waves, shown as two heights on a grade-coloured
 * tile; and water temperature. The host passes all three JSON arrays and a radio-button id to
 * setData, and setDataType later switches layers. Each switch goes through loadDataByType, which
 * swaps the legend image, clears the map and rebuilds every marker from the stored array. A
 * map-touch listener shows or hides station-name labels as the zoom crosses a fixed scale, and
 * then redraws the same layer. Tapping a marker opens RealSeaStateDetailActivity with that
 * station's JSON row.
 */
package net.synero.fjoceaninfo.main.marine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.Date;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.base.BaseFragment;
import net.synero.fjoceaninfo.util.DateUtils;
import net.synero.fjoceaninfo.util.StringUtils;
import net.synero.fjoceaninfo.util.TextViewUtils;
import net.synero.fjoceaninfo.realseastate.RealSeaStateDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeaStateMapFragment extends BaseFragment {

	/**
	 * The three arrays are kept so that the label toggle on zoom can redraw the current layer
	 * without new data; a null array just leaves the map cleared.
	 */
	private JSONArray windData;
	private JSONArray waveData;
	private JSONArray hydroData;
	/**
	 * Holds the id of the selected radio button; loadDataByType compares it with R.id.rb_wind,
	 * rb_wave and rb_hydrology.
	 */
	private int dataType;

	private ImageView statusImage;
	private TextView timeText;

	/**
	 * Decides whether marker views get a name label above them; it starts off and only the
	 * map-touch listener changes it.
	 */
	private boolean labelsVisible = false;

	public SeaStateMapFragment() {
	}

	/**
	 * Nine grade strings map to five tile backgrounds, several grades sharing one; the empty
	 * string and any unknown value fall back to the grade-1 tile.
	 */
	private int waveGradeIcon(String grade) {
		if ("".equals(grade)) {
			return R.mipmap.marker_icon_wave_grade1;
		} else if ("小浪".equals(grade)) {
			return R.mipmap.marker_icon_wave_grade1;
		} else if ("轻浪".equals(grade)) {
			return R.mipmap.marker_icon_wave_grade1;
		} else if ("中浪".equals(grade)) {
			return R.mipmap.marker_icon_wave_grade2;
		} else if ("大浪".equals(grade)) {
			return R.mipmap.marker_icon_wave_grade3;
		} else if ("巨浪".equals(grade)) {
			return R.mipmap.marker_icon_wave_grade4;
		} else if ("狂浪".equals(grade)) {
			return R.mipmap.marker_icon_wave_grade5;
		} else if ("狂涛".equals(grade)) {
			return R.mipmap.marker_icon_wave_grade5;
		} else if ("怒涛".equals(grade)) {
			return R.mipmap.marker_icon_wave_grade5;
		}
		return R.mipmap.marker_icon_wave_grade1;
	}

	/**
	 * Buckets the temperature in steps of 5, with each upper bound exclusive: 17.5 falls in the
	 * band below 20 and gets grade 3, and exactly 25 gets grade 5.
	 */
	private int temperatureGradeIcon(double temperature) {
		if (temperature < 10) {
			return R.mipmap.marker_icon_wave_grade1;
		} else if (temperature < 15) {
			return R.mipmap.marker_icon_wave_grade2;
		} else if (temperature < 20) {
			return R.mipmap.marker_icon_wave_grade3;
		} else if (temperature < 25) {
			return R.mipmap.marker_icon_wave_grade4;
		} else {
			return R.mipmap.marker_icon_wave_grade5;
		}
	}

	/**
	 * Turns the compass hand by the direction plus 180 degrees about the bitmap centre, wrapping
	 * with % 360: a direction of 90 gives 270, and 200 gives 380 % 360 = 20; the final true
	 * enables filtering for the rotated copy.
	 */
	private Bitmap rotateBitmap(int resourceId, double angle) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		Matrix matrix = new Matrix();
		matrix.setRotate((float) (180 + angle) % 360, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	/**
	 * Each bound is inclusive, so level 6 gets the 6–7 fill and anything above 9 gets the full
	 * compass; the -1 used for a missing level lands in the lowest bucket, but such rows are never
	 * added as markers.
	 */
	private int windLevelIcon(int level) {
		if (level <= 3) {
			return R.mipmap.compass_fill_1_3;
		} else if (level <= 5) {
			return R.mipmap.compass_fill_4_5;
		} else if (level <= 7) {
			return R.mipmap.compass_fill_6_7;
		} else if (level <= 9) {
			return R.mipmap.compass_fill_8_9;
		} else {
			return R.mipmap.compass_fill;
		}
	}

	private void initViews(View view) {
		this.statusImage = (ImageView) view.findViewById(R.id.marine_300km_sea_state_status);
		this.statusImage.setImageResource(R.mipmap.sea_state_real_marker_level_legend);
		this.timeText = (TextView) view.findViewById(R.id.marine_sea_state_legend_time_text);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mapView is set before initViews and initMap, so the map setup that follows can reach it;
		// statusImage and timeText must also be bound here before any data can be loaded.
		View view = inflater.inflate(R.layout.sea_state_map_fragment, null, false);

		mapView = (MapView) view.findViewById(R.id.sea_state_map_fragment_map);
		initViews(view);
		initMap();

		return view;
	}

	@Override
	public void initMap() {
		super.initMap();
		aMap.setTrafficEnabled(false);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		moveCameraTo(25, 119.6, 8);
		// The layer is redrawn only when the scale per pixel crosses 100 in either direction, not
		// on every touch; at exactly 100 neither branch fires, and the current label state stays.
		aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
			public void onTouch(MotionEvent motionEvent) {
				if (!labelsVisible && aMap.getScalePerPixel() < 100) {
					labelsVisible = true;
					loadDataByType(dataType);
				}
				if (labelsVisible && aMap.getScalePerPixel() > 100) {
					labelsVisible = false;
					loadDataByType(dataType);
				}
			}
		});
	}

	@Override
	public void initMapContent() {
	}

	/**
	 * Clears the map before the null check, so passing null leaves an empty map and an unchanged
	 * update time.
	 */
	public void showWaveMarkers(JSONArray data) throws JSONException {
		aMap.clear();

		if (data == null) {
			return;
		}

		int dataCount = data.length();
		Marker marker;
		String maxTime = null;
		for (int i = 0; i < dataCount; i++) {
			MarkerOptions options = new MarkerOptions();
			JSONObject point = data.getJSONObject(i);
			double lat = point.optDouble("LAT");
			double lng = point.optDouble("LON");
			double zdbg = point.optDouble("ZDBG", -1);
			double yxbg = point.optDouble("YXBG", -1);
			String time = point.optString("TIME");
			// maxTime takes this row's TIME whenever compareDate returns zero or less for the kept
			// value against it, so after the loop it holds the time chosen across all rows for the
			// legend.
			if (DateUtils.compareDate(maxTime, "yyyy-MM-dd HH:mm:ss", time, "yyyy-MM-dd HH:mm:ss") <= 0) {
				maxTime = time;
			}
			String LJ = point.optString("LJ");

			TextView gradeText = new TextView(getContext());
			gradeText.setTextColor(0xffffffff);
			gradeText.setGravity(Gravity.CENTER);
			gradeText.setPadding(3, 3, 3, 3);
			gradeText.setTextSize(14);
			gradeText.setBackgroundResource(waveGradeIcon(LJ));

			// Builds "significant|maximum", with the first part white and the second part in the
			// grade-5 colour; for yxbg 1.2 and zdbg 2.5 the text is "1.2|2.5", and a missing value
			// (the -1 default) drops out, leaving only the bar.
			String yxbgStr = "|", zdbgStr = "";
			if (yxbg != -1) {
				yxbgStr = yxbg + yxbgStr;
			}
			if (zdbg != -1) {
				zdbgStr = zdbgStr + zdbg;
			}
			SpannableString yxbgSS = new SpannableString(yxbgStr);
			SpannableString zdbgSS = new SpannableString(zdbgStr);
			ForegroundColorSpan yxbgFCS = new ForegroundColorSpan(0xffffffff);
			ForegroundColorSpan zdbgFCS = new ForegroundColorSpan(getResources().getColor(R.color.sea_state_real_wave_grade5));
			yxbgSS.setSpan(yxbgFCS, 0, yxbgStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			zdbgSS.setSpan(zdbgFCS, 0, zdbgStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			gradeText.append(yxbgSS);
			gradeText.append(zdbgSS);

			options.position(new LatLng(lat, lng));
			options.draggable(false);
			View mView = buildStationMarkerView(point.optString("STNM"), gradeText);
			BitmapDescriptor d = BitmapDescriptorFactory.fromView(mView);
			options.icon(d);
			if (mView.findViewById(R.id.map_vo_icon_label) != null) {
				// Anchors vertically at half of the view height plus the label height, over the
				// view height: for a 100-pixel view with a 40-pixel label, (100 + 40) / 2 = 70 in
				// integer division, and 70 / 100.0 gives 0.7. Without a label the id lookup fails
				// and the centre is used.
				options.anchor(0.5f, (float) ((mView.getHeight() + mView.findViewById(R.id.map_vo_icon_label).getHeight()) / 2 / (mView.getHeight() * 1.0)));
			} else {
				options.anchor(0.5f, 0.5f);
			}
			// The text always holds at least the bar, so in practice a row is shown only when its
			// LJ grade is non-blank.
			if (!StringUtils.isBlank(LJ) && !StringUtils.isBlank(gradeText.getText().toString())) {
				marker = aMap.addMarker(options);
				marker.setObject(point);
			}
		}

		if (!StringUtils.isBlank(maxTime)) {
			Date date = DateUtils.parseDate(maxTime, "yyyy-MM-dd HH:mm:ss", null);
			showUpdateTime(date);
		}
	}

	public void showTemperatureMarkers(JSONArray data) throws JSONException {
		aMap.clear();

		if (data == null) {
			return;
		}

		int dataCount = data.length();
		Marker marker;
		String maxTime = null;
		for (int i = 0; i < dataCount; i++) {
			MarkerOptions options = new MarkerOptions();
			JSONObject point = data.getJSONObject(i);
			double lat = point.optDouble("LAT");
			double lng = point.optDouble("LON");
			String time = point.optString("TIME");
			// A missing SW defaults to 0 only for choosing the colour; the label and the add check
			// use the raw SW string.
			double temperature = point.optDouble("SW", 0);
			if (DateUtils.compareDate(maxTime, "yyyy-MM-dd HH:mm:ss", time, "yyyy-MM-dd HH:mm:ss") <= 0) {
				maxTime = time;
			}
			TextView markerView = new TextView(getContext());
			markerView.setTextColor(0xffffffff);
			markerView.setGravity(Gravity.CENTER);
			markerView.setPadding(3, 3, 3, 3);
			markerView.setTextSize(14);
			markerView.setBackgroundResource(temperatureGradeIcon(temperature));
			TextViewUtils.setTextOrEmpty(markerView, point.optString("SW"));

			options.position(new LatLng(lat, lng));
			options.draggable(false);
			View mView = buildStationMarkerView(point.optString("STNM"), markerView);
			BitmapDescriptor d = BitmapDescriptorFactory.fromView(mView);
			options.icon(d);
			if (mView.findViewById(R.id.map_vo_icon_label) != null) {
				options.anchor(0.5f, (float) ((mView.getHeight() + mView.findViewById(R.id.map_vo_icon_label).getHeight()) / 2 / (mView.getHeight() * 1.0)));
			} else {
				options.anchor(0.5f, 0.5f);
			}
			// Rows without an SW value are skipped, but they still count toward maxTime above.
			if (!StringUtils.isBlank(point.optString("SW"))) {
				marker = aMap.addMarker(options);
				marker.setObject(point);
			}
		}

		if (!StringUtils.isBlank(maxTime)) {
			Date date = DateUtils.parseDate(maxTime, "yyyy-MM-dd HH:mm:ss", null);
			showUpdateTime(date);
		}
	}

	public void showWindMarkers(JSONArray data) throws JSONException {
		aMap.clear();

		if (data == null) {
			return;
		}

		int dataCount = data.length();
		Marker marker;
		// 寻找最大时间
		String maxTime = null;
		for (int i = 0; i < dataCount; i++) {
			MarkerOptions options = new MarkerOptions();
			JSONObject point = data.getJSONObject(i);
			double lat = point.optDouble("LAT");
			double lng = point.optDouble("LON");
			// FL defaults to -1 to mark a missing level, which later keeps the row off the map;
			// FXZ defaults to NaN, and NaN >= 0 is false, so no hand is drawn.
			int FL = point.optInt("FL", -1);
			double FXZ = point.optDouble("FXZ");
			String time = point.optString("TIME");
			if (DateUtils.compareDate(maxTime, "yyyy-MM-dd HH:mm:ss", time, "yyyy-MM-dd HH:mm:ss") <= 0) {
				maxTime = time;
			}
			LatLng ll = new LatLng(lat, lng);

			ImageView iv = new ImageView(getContext());
			iv.setLayoutParams(new AbsListView.LayoutParams(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size), getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size)));
			iv.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size));
			iv.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size));
			iv.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size));
			iv.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.sea_state_real_compass_icon_size));
			iv.setBackgroundResource(windLevelIcon(FL));
			if (FXZ >= 0) {
				iv.setImageBitmap(rotateBitmap(R.mipmap.compass_fill_hand, FXZ));
			}
			iv.buildDrawingCache();
			iv.getDrawingCache();

			options.position(ll);
			options.draggable(false);

			View mView = buildWindMarkerView(point.optString("STNM"), iv);
			BitmapDescriptor d = BitmapDescriptorFactory.fromView(mView);
			options.icon(d);
			if (mView.findViewById(R.id.map_vo_icon_label) != null) {
				options.anchor(0.5f, (float) ((mView.getHeight() + mView.findViewById(R.id.map_vo_icon_label).getHeight()) / 2 / (mView.getHeight() * 1.0)));
			} else {
				options.anchor(0.5f, 0.5f);
			}
			// With labels on, the station name also becomes the marker title.
			if (labelsVisible) {
				options.title(point.optString("STNM"));
			}
			if (FL != -1) {
				marker = aMap.addMarker(options);
				marker.setObject(point);
			}
		}

		if (!StringUtils.isBlank(maxTime)) {
			Date date = DateUtils.parseDate(maxTime, "yyyy-MM-dd HH:mm:ss", null);
			showUpdateTime(date);
		}
	}

	/**
	 * dataType is the id of a radio button of MarineFragment. Any other id draws nothing and leaves
	 * the current markers and legend as they are.
	 */
	private void loadDataByType(int dataType) {
		// Any JSONException aborts the rest of the layer, so markers added before the bad row stay
		// on the freshly cleared map.
		try {
			switch (dataType) {
			case R.id.rb_wind:
				statusImage.setImageResource(R.mipmap.sea_state_real_marker_level_legend);
				showWindMarkers(windData);
				break;
			case R.id.rb_wave:
				statusImage.setImageResource(R.mipmap.sea_state_real_wave_level_legend);
				showWaveMarkers(waveData);
				break;
			case R.id.rb_hydrology:
				statusImage.setImageResource(R.mipmap.sea_state_real_wind_level_legend);
				showTemperatureMarkers(hydroData);
				break;
			}
		} catch (JSONException e) {
			showToast("标记失败");
			e.printStackTrace();
		}
	}

	/**
	 * A null date, as when maxTime cannot be parsed, leaves the previous update text in place.
	 */
	private void showUpdateTime(Date date) {
		if (date != null)
			timeText.setText(DateUtils.formatDate(date, "HH时mm分") + "更新");
	}

	/**
	 * The label carries the id map_vo_icon_label, so the callers can find it for the anchor maths;
	 * when labels are off it is never added and that lookup returns null.
	 */
	public View buildWindMarkerView(String title, View v) {

		TextView labelTv = new TextView(getContext());
		labelTv.setId(R.id.map_vo_icon_label);
		labelTv.setTextColor(getResources().getColor(R.color.white));
		labelTv.setBackgroundResource(R.drawable.map_label_blue);
		labelTv.setTextSize(14);
		labelTv.setPadding(15, 15, 15, 23);
		labelTv.setGravity(Gravity.CENTER);
		TextViewUtils.setTextOrEmpty(labelTv, title);

		LinearLayout view = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		if (labelsVisible) {
			view.addView(labelTv, lp);
		}
		view.addView(v);
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	/**
	 * Same structure as buildWindMarkerView, but the label text is right-aligned, the column is
	 * only centred horizontally, and the content view gets wrap-content params.
	 */
	public View buildStationMarkerView(String title, View v) {

		TextView labelTv = new TextView(getContext());
		labelTv.setId(R.id.map_vo_icon_label);
		labelTv.setTextColor(getResources().getColor(R.color.white));
		labelTv.setBackgroundResource(R.drawable.map_label_blue);
		labelTv.setTextSize(14);
		labelTv.setPadding(15, 15, 15, 23);
		labelTv.setGravity(Gravity.RIGHT);
		TextViewUtils.setTextOrEmpty(labelTv, title);

		LinearLayout view = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER_HORIZONTAL);
		if (labelsVisible) {
			view.addView(labelTv, lp);
		}
		view.addView(v, lp);
		return view;
	}

	/**
	 * Redraws at once, so it needs createView to have run for the three known ids, since
	 * statusImage is used.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
		loadDataByType(dataType);
	}

	/**
	 * Replaces all three arrays together and redraws the chosen layer; the same createView
	 * requirement as setDataType applies.
	 */
	public void setData(JSONArray windData, JSONArray waveData, JSONArray hydroData, int dataType) {
		this.windData = windData;
		this.waveData = waveData;
		this.hydroData = hydroData;
		this.dataType = dataType;
		loadDataByType(dataType);
	}

	/**
	 * The marker object is the JSON row attached by the show methods; it is passed as a string
	 * extra "DATA", and returning true consumes the click.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		JSONObject data = (JSONObject) marker.getObject();
		Intent intent = new Intent(getActivity(), RealSeaStateDetailActivity.class);
		intent.putExtra("DATA", data.toString());
		getActivity().startActivity(intent);

		return true;
	}
}

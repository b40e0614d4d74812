/*
 * Draws typhoon tracks, forecast paths and wind-radius areas from JSON onto a map, over a base
 * layer of two boundary polylines and the fishing-ground overlay. drawTyphoons passes each typhoon
 * object to drawTyphoon. drawTyphoon records it by its "tfbh" code, draws the radius polygons at
 * the latest point and moves the camera there, then draws the black observed track, the dotted
 * per-agency forecast lines and a spinning center marker, and finally posts the typhoon as an
 * event. refresh clears the map, redraws the base layer and replays every recorded typhoon. As
 * camera listener it shows the fishing-ground labels only above zoom 7.
 */
package net.synero.fjoceaninfo.typhoon;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.menu.ParamStore;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.CjDialogHelper;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.LbDialogHelper;
import net.synero.fjoceaninfo.typhoon.bottomdialoghelper.PathDialogHelper;
import net.synero.fjoceaninfo.util.AndroidUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TyphoonMapOverlay implements AMap.OnCameraChangeListener {
	/**
	 * Zoom used when the camera moves to a typhoon's latest position.
	 */
	public static float defaultZoom = 6;
	/**
	 * Static, so it is shared by all instances; the constructor resets it, and only the rotation
	 * pipeline advances it.
	 */
	private static float rotateAngle = 0.0f;
	private AMap map = null;
	private Context context = null;
	/**
	 * Typhoon JSON keyed by its "tfbh" code; a second typhoon with the same code replaces the
	 * first. refresh redraws from this map.
	 */
	private final HashMap typhoonsByCode = new HashMap();

	private PathDialogHelper pathDialogHelper = null;
	private LbDialogHelper lbDialogHelper = null;
	private CjDialogHelper cjDialogHelper = null;

	private FishingGroundOverlay fishingOverlay = null;
	/**
	 * Center markers spun together by the single rotation subscription.
	 */
	private final ArrayList rotatingMarkers = new ArrayList();
	/**
	 * Vertices of the solid red base polyline; secondaryBoundary below holds those of the dotted
	 * green one. Both are drawn by resetBaseMap.
	 */
	private static final ArrayList mainBoundary = new ArrayList();
	private static final ArrayList secondaryBoundary = new ArrayList();
	private Disposable rotateSubscription;

	static {
		mainBoundary.add(new LatLng(0d, 105d));
		mainBoundary.add(new LatLng(4.5d, 113d));
		mainBoundary.add(new LatLng(11d, 119d));
		mainBoundary.add(new LatLng(18d, 119d));
		mainBoundary.add(new LatLng(22d, 127d));
		mainBoundary.add(new LatLng(34d, 127d));

		secondaryBoundary.add(new LatLng(0d, 105d));
		secondaryBoundary.add(new LatLng(0d, 120d));
		secondaryBoundary.add(new LatLng(15d, 132d));
		secondaryBoundary.add(new LatLng(34d, 132d));
	}

	public TyphoonMapOverlay(final Context context, AMap map, PathDialogHelper pathDialogHelper, LbDialogHelper lbDialogHelper,
			CjDialogHelper cjDialogHelper) {
		this.context = context;
		this.map = map;
		rotateAngle = 0;
		this.pathDialogHelper = pathDialogHelper;
		this.lbDialogHelper = lbDialogHelper;
		this.cjDialogHelper = cjDialogHelper;
		fishingOverlay = new FishingGroundOverlay(context, map);

		// This object receives the camera callbacks, so zoom changes can toggle the fishing-ground
		// labels.
		map.setOnCameraChangeListener(this);
		resetBaseMap();
	}

	// Moves a longitude of exactly +/-180 slightly inside the valid range
	public static double normalizeLongitude(double longitude) {
		if (longitude == 180d) {
			return 179.999999;
		}
		// Any other value passes through unchanged, including the -99 sentinel that drawTrackLine
		// checks after normalizing.
		return longitude == -180d ? -179.999999 : longitude;
	}

	private void addIconMarker(final JSONObject jsonObj, int iconRes, final LatLng position) {
		MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(iconRes));
		markerOptions.title("");
		markerOptions.position(position);
		markerOptions.anchor(0.5f, 0.5f);
		// The point's JSON is attached to the marker, so its data can be read back from the
		// marker.
		this.map.addMarker(markerOptions).setObject(jsonObj);
	}

	private void addTyphoonCenter(JSONObject point) {
		// A missing power defaults to 0, which gives typhoon_center_1.
		int centerRes = getCenterIconRes(point.optInt("power", 0));
		double rawLng = point.optDouble("lng", -99d);
		double lat = point.optDouble("lat", -99d);
		double lng = normalizeLongitude(rawLng);
		LatLng latLng = new LatLng(lat, lng);
		MarkerOptions markerOptions = new MarkerOptions()
				.period(1).icon(BitmapDescriptorFactory.fromResource(centerRes)).
				anchor(0.5f, 0.5f).position(latLng).title("").zIndex(3.0f);
		Marker centerMarker = this.map.addMarker(markerOptions);
		centerMarker.setObject(point);
		// The list grows with each drawn typhoon, so the center of every typhoon spins.
		this.rotatingMarkers.add(centerMarker);
		// The earlier timer is disposed before a new one starts, so one instance runs only one
		// rotation timer however many typhoons are drawn.
		Disposable previous = this.rotateSubscription;
		if (previous != null) {
			previous.dispose();
		}
		// Spins the center markers by 10 degrees every 80 ms
		this.rotateSubscription = Flowable.interval(80, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribeOn(Schedulers.io())
				.map(new Function<Long, Float>() {
					@Override
					public Float apply(Long param) throws Exception {
						rotateAngle += 10f;
						// Keeps the angle in [0, 360): 350 + 10 = 360, and 360 % 360 = 0.
						rotateAngle = rotateAngle % 360.0f;
						return rotateAngle;
					}
				}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Float>() {
					@Override
					public void accept(Float angle) throws Exception {
						// All markers get the same angle, and the list is read fresh on every
						// tick.
						for (int i = 0, len = rotatingMarkers.size(); i < len; i++) {
							((Marker) rotatingMarkers.get(i)).setRotateAngle(angle);
						}
					}
				});
	}

	private void drawTyphoon(JSONObject typhoon) {
		String[] nameAndCode = extractNameAndCode(typhoon);
		// Index 0 is the name and index 1 the code; both are "" when the typhoon or the key is
		// missing.
		this.typhoonsByCode.put(nameAndCode[1], typhoon);
		JSONArray points = typhoon.optJSONArray("points");
		// Returns an empty JSONObject rather than null when there are no points; such a typhoon
		// gets no center marker.
		JSONObject latestPoint = drawLatestPosition(points, nameAndCode[0]);
		// Runs after drawLatestPosition, so the camera move and the dialog updates come before the
		// track and forecast drawing.
		drawTrackLine(points, nameAndCode[0], nameAndCode[1]);
		drawForecastLines(points, nameAndCode[0], nameAndCode[1]);
		// A typhoon with no points gets an empty object of length 0, so no center is added.
		if (latestPoint.length() > 0) {
			addTyphoonCenter(latestPoint);
		}
		// Posted for every typhoon, including one without points, with the full typhoon JSON under
		// "TF_LJXX".
		ParamStore param = new ParamStore("MSG_TFLJ_UPDATELJXX");
		param.put("TF_LJXX", typhoon);
		ParamStore.postEvent(param);
	}

	private void drawForecastLines(JSONArray points, String name, String tfbh) {
		if (points == null || points.length() == 0) {
			return;
		}
		int i = 0;
		// Any track point may carry a "forecast" array, each entry holding one agency's forecast
		// path.
		for (int j = points.length(); i < j; i++) {
			JSONObject point = points.optJSONObject(i);
			JSONArray forecast = point.optJSONArray("forecast");
			if (forecast != null) {
				int k = 0;
				for (int max = forecast.length(); k < max; k++) {
					JSONObject forecastPoint = forecast.optJSONObject(k);
					JSONArray forecastPoints = forecastPoint.optJSONArray("points");
					if (forecastPoints != null) {
						PolylineOptions polylineOptions = new PolylineOptions();
						String areaInfo = forecastPoint.optString("sets");
						int regionColor = getRegionColor(areaInfo);
						// A forecast whose "sets" text matches no known agency draws no line and
						// no markers.
						if (regionColor != -1) {
							polylineOptions.color(regionColor).setDottedLine(true).width(2.0f);
							// The dotted line starts at the observed point that issued the
							// forecast. A missing coordinate here defaults to 0, not -99.
							double rawLng = point.optDouble("lng", 0d);
							double pointLat = point.optDouble("lat", 0d);
							double pointLng = normalizeLongitude(rawLng);
							polylineOptions.add(new LatLng(pointLat, pointLng));
							for (int m = 0; m < forecastPoints.length(); m++) {
								JSONObject localPoint = forecastPoints.optJSONObject(m);
								try {
									// Changes the input JSON in place, so each forecast point's
									// marker carries the typhoon name, code and agency text.
									localPoint.put("name", name);
									localPoint.put("tfbh", tfbh);
									localPoint.put("TF_YBT", areaInfo);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								double forecastLng = localPoint.optDouble("lng", 0d);
								double forecastLat = localPoint.optDouble("lat", 0d);
								double forecastNormalizedLng = normalizeLongitude(forecastLng);
								LatLng latLng = new LatLng(forecastLat, forecastNormalizedLng);
								polylineOptions.add(latLng);
								// A missing power gives optInt 0, which maps to typhoon_point_1.
								addIconMarker(localPoint, getForecastIconRes(localPoint.optInt("power")), latLng);
							}
							this.map.addPolyline(polylineOptions);
						}
					}
				}
			}
		}
	}

	private void drawTrackLine(JSONArray points, String name, String tfbh) {
		// A null or empty array draws nothing and skips showPath.
		int length = points == null ? 0 : points.length();
		if (length < 1) {
			return;
		}
		PolylineOptions polylineOptions = new PolylineOptions();
		for (int i = 0; i < length; i++) {
			JSONObject point = points.optJSONObject(i);
			try {
				// The tags are written into the same objects stored in typhoonsByCode, so a later
				// refresh overwrites them with the same values.
				point.put("name", name);
				point.put("tfbh", tfbh);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			double rawLng = point.optDouble("lng", -99d);
			double pointLat = point.optDouble("lat", -99d);
			double pointLng = normalizeLongitude(rawLng);
			int power = point.optInt("power", 0);
			// A -99 latitude or longitude means the value was missing; such a point adds neither a
			// vertex nor a marker.
			if ((pointLng == -99d) || (pointLat == -99d)) {
				continue;
			}
			LatLng latLng = new LatLng(pointLat, pointLng);
			polylineOptions.add(latLng);
			// The last point gets the animated center marker instead
			if (length - 1 != i) {
				addIconMarker(point, this.getForecastIconRes(power), latLng);
			}
		}
		polylineOptions.color(Color.BLACK);
		polylineOptions.width(2.0f);
		this.map.addPolyline(polylineOptions);
		// Receives the whole array, including any points skipped for missing coordinates.
		this.pathDialogHelper.showPath(points, name);
	}

	private JSONObject drawLatestPosition(JSONArray points, String name) {
		JSONObject latestPoint = null;
		if (points == null || points.length() == 0) {
			return new JSONObject();
		}
		// The last array element is taken as the latest observed position.
		latestPoint = points.optJSONObject(points.length() - 1);
		double rawLng = latestPoint.optDouble("lng", -99d);
		double lat = latestPoint.optDouble("lat", -99d);
		double lng = normalizeLongitude(rawLng);
		// The three polygons are added in this order, so each later one is drawn over the earlier
		// ones.
		drawRadiusCircle(lng, lat, latestPoint.optJSONObject("radius7_quad"),
				Color.argb(220, 147, 197, 188), Color.argb(200, 39, 181, 63));
		drawRadiusCircle(lng, lat, latestPoint.optJSONObject("radius10_quad"),
				Color.argb(100, 244, 255, 152), Color.argb(200, 220, 208, 38));
		drawRadiusCircle(lng, lat, latestPoint.optJSONObject("radius12_quad"),
				Color.argb(100, 247, 179, 178), Color.argb(200, 235, 159, 159));
		// With several typhoons, the camera ends at the last one drawn.
		animateToLatLng(lat, lng, defaultZoom);
		cjDialogHelper.showCityDistances(new LatLng(lat, lng), name);
		// drawTyphoon has already stored the current typhoon, so the map passed here includes it.
		lbDialogHelper.setSelected(typhoonsByCode);
		return latestPoint;
	}

	// Builds the wind radius polygon from the four quadrant radii
	private void drawRadiusCircle(double lng, double lat, JSONObject radiusQuad, int fillColor, int strokeColor) {
		if (radiusQuad == null) {
			return;
		}
		PolygonOptions polygonOptions = new PolygonOptions();
		GeoPoint geoPoint = null;
		// Steps of 0.5 degrees give 720 vertices. Each bearing uses its quadrant's radius, so 135
		// uses "se". A missing quadrant key gives radius 0, and those vertices sit on the center.
		for (float f = 0.0f; f < 360.0f; f = (float) (f + 0.5)) {
			if (f < 90.0f) {
				geoPoint = new GeoPoint(lat, lng);
				geoPoint = GeoOffsetCalculator.offset(geoPoint, radiusQuad.optInt("ne", 0), f);
			} else if ((f >= 90.0f) && (f < 180.0f)) {
				geoPoint = new GeoPoint(lat, lng);
				geoPoint = GeoOffsetCalculator.offset(geoPoint, radiusQuad.optInt("se", 0), f);
			} else if ((f >= 180.0f) && (f < 270.0f)) {
				geoPoint = new GeoPoint(lat, lng);
				geoPoint = GeoOffsetCalculator.offset(geoPoint, radiusQuad.optInt("sw", 0), f);
			} else if (f >= 270.0f) {
				geoPoint = new GeoPoint(lat, lng);
				geoPoint = GeoOffsetCalculator.offset(geoPoint, radiusQuad.optInt("nw", 0), f);
			}
			polygonOptions.add(new LatLng(geoPoint.latitude, geoPoint.longitude));
		}
		polygonOptions.fillColor(fillColor).strokeWidth(AndroidUtils.dipToPx(this.context, 1.0f)).strokeColor(strokeColor);
		this.map.addPolygon(polygonOptions);
	}

	// Drawable resource ids of the center marker by wind power
	private int getCenterIconRes(int power) {
		// Bands by power: below 8 gives icon 1, 8-9 gives 2, 10-11 gives 3, 12-13 gives 4, 14-15
		// gives 5, and 16 and above give 6. For example, power 9 gives typhoon_center_2.
		if (power < 8) {
			return R.mipmap.typhoon_center_1;
		}
		if ((power > 7) && (power < 10)) {
			return R.mipmap.typhoon_center_2;
		}
		if ((power > 9) && (power < 12)) {
			return R.mipmap.typhoon_center_3;
		}
		if ((power > 11) && (power < 14)) {
			return R.mipmap.typhoon_center_4;
		}
		if ((power > 13) && (power < 16)) {
			return R.mipmap.typhoon_center_5;
		}
		if (power > 15) {
			return R.mipmap.typhoon_center_6;
		}
		return 0;
	}

	// Drawable resource ids of the track and forecast point markers by wind power
	private int getForecastIconRes(int power) {
		// Same bands as getCenterIconRes, so power 13 gives typhoon_point_4.
		if (power < 8) {
			return R.mipmap.typhoon_point_1;
		}
		if ((power > 7) && (power < 10)) {
			return R.mipmap.typhoon_point_2;
		}
		if ((power > 9) && (power < 12)) {
			return R.mipmap.typhoon_point_3;
		}
		if ((power > 11) && (power < 14)) {
			return R.mipmap.typhoon_point_4;
		}
		if ((power > 13) && (power < 16)) {
			return R.mipmap.typhoon_point_5;
		}
		if (power > 15) {
			return R.mipmap.typhoon_point_6;
		}
		return R.mipmap.typhoon_point_0;
	}

	// Color resource of the forecasting agency, -1 when unknown
	private int getRegionColor(String areaInfo) {
		// Checked in this order, and the first match wins; text containing both "日本" and "中国"
		// gives agency_jp.
		if (areaInfo.contains("美国")) {
			return this.context.getResources().getColor(R.color.agency_us);
		}
		if (areaInfo.contains("日本")) {
			return this.context.getResources().getColor(R.color.agency_jp);
		}
		if (areaInfo.contains("香港")) {
			return this.context.getResources().getColor(R.color.agency_hk);
		}
		if (areaInfo.contains("台湾")) {
			return this.context.getResources().getColor(R.color.agency_tw);
		}
		if (areaInfo.contains("韩国")) {
			return this.context.getResources().getColor(R.color.agency_kr);
		}
		if (areaInfo.contains("欧洲")) {
			return this.context.getResources().getColor(R.color.agency_eu);
		}
		if (areaInfo.contains("中国")) {
			return this.context.getResources().getColor(R.color.agency_cn);
		}
		return -1;
	}

	private String[] extractNameAndCode(JSONObject typhoon) {
		String[] nameAndCode = new String[2];
		nameAndCode[0] = "";
		nameAndCode[1] = "";
		if (typhoon == null) {
			return nameAndCode;
		}
		nameAndCode[0] = typhoon.optString("name", "");
		nameAndCode[1] = typhoon.optString("tfbh", "");
		return nameAndCode;
	}

	private void resetBaseMap() {
		// Removes every overlay, including the typhoon drawings and the fishing-ground lines, so
		// the base layer is drawn again below.
		this.map.clear();
		PolylineOptions mainOptions = new PolylineOptions().addAll(mainBoundary).
				color(Color.parseColor("#E44E55")).width(3.0f).setDottedLine(false);
		this.map.addPolyline(mainOptions);
		PolylineOptions secondaryOptions = new PolylineOptions().addAll(secondaryBoundary).
				color(Color.parseColor("#339441")).width(3.0f).setDottedLine(true);
		this.map.addPolyline(secondaryOptions);
		this.fishingOverlay.drawOverlays();
	}

	public void drawTyphoons(JSONArray typhoons) {
		// A null array draws nothing.
		int i = typhoons == null ? 0 : typhoons.length();
		for (int j = 0; j < i; j++) {
			drawTyphoon(typhoons.optJSONObject(j));
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cp) {
		// Labels show only when zoom is strictly above 7, so at zoom 7.0 they stay hidden.
		this.fishingOverlay.setStationsVisible(cp.zoom > 7.0f);
	}

	protected void animateToLatLng(double lat, double lng, float zoom) {
		animateToPosition(new LatLng(lat, lng), zoom);
	}

	protected void animateToPosition(LatLng position, float zoom) {
		// Issued as two separate animations, first the move and then the zoom.
		CameraUpdate moveUpdate = CameraUpdateFactory.newLatLng(position);
		this.map.animateCamera(moveUpdate);
		CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(zoom);
		this.map.animateCamera(zoomUpdate);
	}

	public void cancelRotation() {
		Disposable subscription = this.rotateSubscription;
		if (subscription != null) {
			// The markers keep the angle they last received.
			subscription.dispose();
		}
	}

	public void refresh() {
		// map.clear in resetBaseMap removes the old center markers, so the list is emptied before
		// redrawing.
		rotatingMarkers.clear();
		resetBaseMap();
		Set<String> keys = typhoonsByCode.keySet();
		// With nothing recorded, the city-distance and path dialogs are reset instead.
		if (keys.size() == 0) {
			cjDialogHelper.reset();
			pathDialogHelper.resetPath();
			return;
		}
		for (String key : keys) {
			// Replaying moves the camera and posts the update event again for each typhoon.
			drawTyphoon((JSONObject) this.typhoonsByCode.get(key));
		}
	}
}

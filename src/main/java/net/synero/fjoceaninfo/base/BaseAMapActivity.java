/*
 * Adds an AMap 2D map to the base activity. A subclass assigns mapView and calls initMap, which
 * starts the map with the state kept by onCreate, registers this class for marker clicks, info
 * windows and map clicks, and moves the zoom buttons. onCreate runs the base activity's page setup
 * first and initMapContent after it. When mapView is set, it gets onResume, onPause and onDestroy
 * before the base class handles them.
 */
package net.synero.fjoceaninfo.base;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * @Description: 高德地图Activity
 */
public abstract class BaseAMapActivity extends BaseActivity implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter
, AMap.OnMapClickListener, AMap.OnCameraChangeListener{

	protected MapView mapView;
	protected AMap aMap;
	protected UiSettings uiSettings;	// 地图的控件开关
	// 当前点击的Marker
	protected Marker selectedMarker;

	/**
	 * Held only so initMap, which takes no arguments, can pass it to mapView.onCreate.
	 */
	private Bundle savedInstanceState;
	
	protected void initMap() {
		if (mapView == null) {
			return;
		}
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapClickListener(this);
		uiSettings = aMap.getUiSettings();
		// 设置缩放按钮的位置
		uiSettings.setZoomPosition(1);
	}

	/**
	 * 移动镜头
	 * @param latitude 维度
	 * @param longitude 经度
	 * @param zoom 缩放级别
	 */
	protected void moveCameraTo(double latitude, double longitude, float zoom){
		moveCameraToLatLng(new LatLng(latitude, longitude), zoom);
	}

	/**
	 * 移动镜头
	 * @param latLng 坐标
	 * @param zoom 缩放级别
	 */
	protected void moveCameraToLatLng(LatLng latLng, float zoom){
		// aMap is set only by initMap with a non-null mapView, so initMap must have run before
		// this.
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
				zoom));
	}

	/**
	 * 设置地图内容，包含地图参数等
	 */
	public abstract void initMapContent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored first, so an initMap call from initView or initMapContent hands it to
		// mapView.onCreate.
		this.savedInstanceState = savedInstanceState;
		super.onCreate(savedInstanceState);
		initMapContent();
	}

	@Override
	public void onDestroy() {
		if(mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onMapClick(LatLng latLng) {
		// selectedMarker is never cleared, so later map clicks hide the same marker's window
		// again.
		if (selectedMarker != null){
			selectedMarker.hideInfoWindow();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		this.selectedMarker = marker;
		// Returning false leaves the map's own marker-click handling in place; this class only
		// records the marker.
		return false;
	}

	@Override
	public void onPause() {
		if(mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if(mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}
}

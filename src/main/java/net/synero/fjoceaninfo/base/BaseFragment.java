package net.synero.fjoceaninfo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * @Description: Fragment基类（包含地图）
 */
public abstract class BaseFragment extends BaseFragment2 implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter
,AMap.OnMapClickListener {

	/**
	 * Implemented by the older home pages (MainPageFragment, CityFragment); it asks nothing of
	 * them.
	 */
	public interface FragmentListener {
	}

	protected MapView mapView;
	protected AMap aMap;
	protected UiSettings uiSettings;	// 地图的控件开关
	// 当前点击的Marker
	protected Marker selectedMarker;

	private Bundle savedInstanceState;

	/**
	 * 地图初始化完成
	 */
	public void onMapReady(){}
	
	/**
	 * A subclass must assign mapView (normally in createView) before calling this, or nothing is
	 * set up and aMap stays null.
	 */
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
		onMapReady();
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
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
				zoom));
	}
	
	/**
	 * 设置地图内容，包含地图参数等
	 */
	public abstract void initMapContent();

	/**
	 * 根据布局创建界面
	 */
	public abstract View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored first, so an initMap call from createView or initMapContent hands it to
		// mapView.onCreate.
		this.savedInstanceState = savedInstanceState;
		View view = createView(inflater, container, savedInstanceState);
		initMapContent();
		return view;
	}

	@Override
	public void onDestroy() {
		if(mapView != null) {
			// The map view is destroyed before the fragment itself.
			mapView.onDestroy();
		} 
		super.onDestroy();
	}
	
	@Override
	public void onMapClick(LatLng latLng) {
		if (selectedMarker != null){
			selectedMarker.hideInfoWindow();
		}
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

/*
 * Abstract fragment that hosts a 2D AMap MapView and forwards the fragment lifecycle to it.
 * onCreateView stores the saved state, then calls the subclass's createView and initViews. The
 * subclass must assign mapView and call initMap, which creates the map from that stored state,
 * registers this fragment as marker-click, info-window and map-click handler, and finally calls
 * onMapReady. aMap stays null until initMap runs, so the camera helpers must not be used before
 * then.
 */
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

public abstract class BaseAMapFragment extends BaseFragment2 implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {
    protected MapView mapView;
    protected UiSettings uiSettings;
    protected Marker selectedMarker;
    public AMap aMap;
    private Bundle savedState;

    public BaseAMapFragment() {
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void moveCamera(double lat, double lon, float zoom) {
        // Despite its name, this method animates the camera rather than jumping to the position.
        this.animateCamera(new LatLng(lat, lon), zoom);
    }

    protected void animateCamera(LatLng latLng, float zoom) {
        this.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Hook that runs at the end of initMap, once aMap and uiSettings are ready. The default
     * implementation does nothing.
     */
    public void onMapReady() {
    }

    protected void initMap() {
        if(this.mapView != null) {
            // Uses the bundle captured in onCreateView, so initMap is meant to run after
            // onCreateView has started.
            this.mapView.onCreate(this.savedState);
            this.aMap = this.mapView.getMap();
            this.aMap.setOnMarkerClickListener(this);
            this.aMap.setInfoWindowAdapter(this);
            this.aMap.setOnMapClickListener(this);
            this.uiSettings = this.aMap.getUiSettings();
            this.uiSettings.setZoomPosition(1);
            this.onMapReady();
        }

    }

    public abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before createView runs, so a subclass that calls initMap from createView or
        // initViews passes the correct bundle to the map.
        this.savedState = savedInstanceState;
        View view = this.createView(inflater, container, savedInstanceState);
        this.initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        // Each lifecycle forward checks for null because a subclass may never create a map view.
        if(this.mapView != null) {
            this.mapView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if(this.selectedMarker != null) {
            // Tapping empty map closes the info window of the marker that was clicked most
            // recently.
            this.selectedMarker.hideInfoWindow();
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        this.selectedMarker = marker;
        // Returning false lets the map's default marker-click handling run after the marker is
        // recorded.
        return false;
    }

    @Override
    public void onPause() {
        if(this.mapView != null) {
            this.mapView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        if(this.mapView != null) {
            this.mapView.onResume();
        }

        super.onResume();
    }
}

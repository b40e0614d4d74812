/*
 * Draws fixed fishing-ground boundary segments and hidden name labels onto a map. The constructor
 * fills both coordinate tables through initData. drawOverlays then adds one two-point polyline per
 * segment and one text marker per named position, and keeps each marker so setStationsVisible can
 * switch them all together. Each call to drawOverlays adds a new set of lines and markers and
 * appends the new markers to the kept list.
 */
package net.synero.fjoceaninfo.typhoon;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.synero.fjoceaninfo.R;

public class FishingGroundOverlay {
	private final Context context;
	private final AMap map;
	/**
	 * Each element is a two-element LatLng array holding the endpoints of one straight segment;
	 * drawLines reads only indices 0 and 1.
	 */
	private ArrayList lineSegments;
	/**
	 * Maps label text to the anchor position. A HashMap keeps no order, so markers are created in
	 * hash order, not in insertion order.
	 */
	private HashMap stationPositions;
	/**
	 * Every marker created by addStationMarkers, in creation order, so their visibility can be
	 * switched in one pass.
	 */
	private final ArrayList stationMarkers = new ArrayList();

	public FishingGroundOverlay(Context context, AMap map) {
		this.context = context;
		this.map = map;
		// Must run before drawOverlays, which reads both tables.
		initData();
	}

	private TextView createStationLabel(String text) {
		TextView label = new TextView(this.context);
		// Opaque blue, the same as the line color.
		label.setTextColor(Color.BLUE);
		label.setText(text);
		// Sized in dp so the label scales with screen density.
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		return label;
	}

	private void drawLines() {
		LatLng[] segment;
		PolylineOptions options;
		// Each segment is its own polyline because the segments do not join end to end; segment 0
		// ends at (27.1667, 126.5) but segment 1 starts at (26.0, 126.5).
		for (int i = 0; i < this.lineSegments.size(); i++) {
			segment = (LatLng[]) this.lineSegments.get(i);
			options = new PolylineOptions();
			options.color(Color.parseColor("#FF0000FF"));
			// dimension resource id of the boundary line width
			options.width(this.context.getResources().getDimensionPixelSize(R.dimen.fishing_ground_line_width));
			options.add(segment[0]);
			options.add(segment[1]);
			this.map.addPolyline(options);
		}
	}

	// Text markers start hidden; they are shown once the map is zoomed in
	private void addStationMarkers() {
		Iterator iterator = stationPositions.keySet().iterator();
		while (iterator.hasNext()) {
			String name = (String) iterator.next();
			LatLng position = (LatLng) stationPositions.get(name);
			MarkerOptions options = new MarkerOptions().position(position).icon(
					BitmapDescriptorFactory.fromView(createStationLabel(name)));
			// Centered horizontally and anchored 80% down the image, so the position sits near the
			// bottom of the text.
			options.anchor(0.5f, 0.8f);
			Marker marker = map.addMarker(options);
			marker.setVisible(false);
			stationMarkers.add(marker);
		}
	}

	private void initData() {
		stationPositions = new HashMap();
		stationPositions.put("闽中渔场", new LatLng(25.075117, 120.058594));
		stationPositions.put("闽东渔场", new LatLng(26.449223, 122.57249));
		stationPositions.put("闽南渔场", new LatLng(23.700424, 118.97644));
		stationPositions.put("闽外渔场", new LatLng(26.450223, 125.783223));
		stationPositions.put("台湾浅滩渔场", new LatLng(22.306107, 119.196167));
		lineSegments = new ArrayList();
		lineSegments.add(new LatLng[] { new LatLng(27.1667, 120.395801), new LatLng(27.1667, 126.5) });
		lineSegments.add(new LatLng[] { new LatLng(26.0, 126.5), new LatLng(27.1667, 126.5) });
		lineSegments.add(new LatLng[] { new LatLng(27.1667, 125.0), new LatLng(26.0, 125.0) });
		lineSegments.add(new LatLng[] { new LatLng(26.0, 126.5), new LatLng(26.0, 119.713007) });
		lineSegments.add(new LatLng[] { new LatLng(25.283451, 121.5), new LatLng(26.0, 121.5) });
		lineSegments.add(new LatLng[] { new LatLng(24.5, 120.668654), new LatLng(24.5, 118.058697) });
		lineSegments.add(new LatLng[] { new LatLng(23.612173, 117.1667), new LatLng(23.0, 117.1667) });
		lineSegments.add(new LatLng[] { new LatLng(23.0, 120.132462), new LatLng(23.0, 117.1667) });
		lineSegments.add(new LatLng[] { new LatLng(22.0, 120.692261), new LatLng(22.0, 117.5) });
		lineSegments.add(new LatLng[] { new LatLng(23.0, 117.5), new LatLng(22.0, 117.5) });
	}

	public void setStationsVisible(boolean visible) {
		for (int i = 0, len = stationMarkers.size(); i < len; i++) {
			((Marker) stationMarkers.get(i)).setVisible(visible);
		}
	}

	public void drawOverlays() {
		drawLines();
		addStationMarkers();
	}
}

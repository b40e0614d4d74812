/*
 * AMap's listener for LocationFragment: a fix with error code 0 becomes a ParamStore event posted
 * to subscribers, while a null location or any nonzero code opens the fragment's retry dialog
 * instead.
 */
package net.synero.fjoceaninfo.base;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import net.synero.fjoceaninfo.menu.ParamStore;

/**
 * Hands a location fix to the pages as "MSG_ONLOCCHANGED" (SY_LGTD, SY_LTTD as Double); a failed
 * fix asks the user whether to locate again.
 */
class LocationCallback implements AMapLocationListener {
    private final LocationFragment<?> fragment;

    LocationCallback(LocationFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {
            ParamStore event = new ParamStore("MSG_ONLOCCHANGED");
            // The values are boxed as Double, so readers must take them out as Double.
            event.put("SY_LGTD", location.getLongitude());
            event.put("SY_LTTD", location.getLatitude());
            ParamStore.postEvent(event);
        } else {
            // The dialog shows only while an activity is attached, so a failure after the page has
            // left is dropped.
            fragment.showLocationDialog("定位失败，是否重新定位？");
        }
    }
}

/*
 * Stand-in for the AMap location SDK (com.amap.api.location), written from this app's callers:
 * the options of a location request. The stand-in keeps onceLocation and interval; the others
 * concern the device's positioning, which it does not rebuild.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        /**
         * Only Battery_Saving exists here, unlike the SDK's mode enum, which also has
         * Hight_Accuracy and Device_Sensors.
         */
        Battery_Saving
    }

    boolean onceLocation = false;
    long interval = 2000L;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}

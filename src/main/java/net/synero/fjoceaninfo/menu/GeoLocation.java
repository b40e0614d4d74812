/*
 * Immutable pair of coordinates. The constructor takes longitude first and latitude second, so
 * callers must pass them in that order.
 */
package net.synero.fjoceaninfo.menu;

/**
 * A located position, longitude and latitude in degrees.
 */
public class GeoLocation {
    private final double longitude;
    private final double latitude;

    public GeoLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}

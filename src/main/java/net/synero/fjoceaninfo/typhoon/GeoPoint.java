/*
 * Holds a latitude and longitude in degrees, with radian conversions and radii in metres that
 * depend on latitude. GeoOffsetCalculator uses these radii to turn metre offsets into angle
 * changes.
 */
package net.synero.fjoceaninfo.typhoon;

public class GeoPoint {

    public double latitude;

    public double longitude;


    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    // 随纬度变化的地球半径(米)
    public double radius() {
        // Linear in latitude: 6378137 at latitude 0 (6356725 + 21412) and 6356725 at latitude 90.
        return 6356725.0 + 21412.0 * (90 - latitude) / 90;
    }

    // 所在纬线圈的半径(米)
    public double parallelRadius() {
        return radius() * Math.cos(latitudeRadians());
    }

    public double latitudeRadians() {
        return latitude * Math.PI / 180;
    }

    public double longitudeRadians() {
        return longitude * Math.PI / 180;
    }


}

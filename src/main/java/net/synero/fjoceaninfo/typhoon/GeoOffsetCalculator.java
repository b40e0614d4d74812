/*
 * Moves a centre point a distance in kilometres along a bearing in degrees from north. It uses a
 * flat local step: metres east and north are divided by the point's radii, then converted to
 * degrees.
 */
package net.synero.fjoceaninfo.typhoon;

public class GeoOffsetCalculator {

    // 从中心点沿给定方位角(度)移动给定距离(公里)后的坐标
    public static GeoPoint offset(GeoPoint centerGeoPoint, double dist, double deg) {
        // sin gives the east component and cos the north one. For example, bearing 90 puts the
        // whole distance into dx.
        double dx = dist * 1000 * Math.sin(deg * Math.PI / 180);
        double dy = dist * 1000 * Math.cos(deg * Math.PI / 180);
        GeoPoint outPoint = new GeoPoint(0, 0);
        outPoint.longitude = (centerGeoPoint.longitudeRadians() + dx / centerGeoPoint.parallelRadius()) * 180 / Math.PI;
        outPoint.latitude = (centerGeoPoint.latitudeRadians() + dy / centerGeoPoint.radius()) * 180 / Math.PI;
        return outPoint;
    }

}

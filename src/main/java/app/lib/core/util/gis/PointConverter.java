/*
 * Converts a point to GCJ-02 through CoordinateTransform, passing the array's second element
 * (latitude) as the first constructor argument because the array is {lng, lat}.
 */
package app.lib.core.util.gis;

import com.quaralia.core.util.gis.MyLatLngPoint;

/**
 * Coordinate system conversions of points.
 */
public class PointConverter {

    public static MyLatLngPoint wgs84ToGcj02(MyLatLngPoint point) {
        double[] lngLat = CoordinateTransform.wgs84ToGcj02(point.getLng(), point.getLat());
        return new MyLatLngPoint(lngLat[1], lngLat[0]);
    }
}

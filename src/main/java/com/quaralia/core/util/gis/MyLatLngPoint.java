package com.quaralia.core.util.gis;

/**
 * A point given by latitude and longitude, in degrees.
 */
public class MyLatLngPoint {

    public final double lat;
    public final double lng;

    public MyLatLngPoint(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

/*
 * Holds one immutable latitude and longitude pair in degrees, as CoordinateConverter reads and
 * returns it.
 */
package com.quaralia.core.util.gis;

/**
 * 经纬度坐标
 */
public class MyLatLngPoint {
    private final double lat;
    private final double lng;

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

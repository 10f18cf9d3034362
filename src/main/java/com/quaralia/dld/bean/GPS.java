/*
 * Mutable coordinate pair in degrees, built by GPSUtil.getGPS from a Location.
 */
package com.quaralia.dld.bean;

/**
 * 一个经纬度坐标
 */
public class GPS {
    public double latitude;
    public double longitude;

    public GPS(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

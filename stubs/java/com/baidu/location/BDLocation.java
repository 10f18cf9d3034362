/*
 * Answers Baidu-style queries from a wrapped Android Location.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's location: the real SDK is not served. Made from an Android
 * fix; the address, POI, indoor and operator data that the maker's servers add are not available
 * here and stay empty.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeServerError = 3;
    public static final int TypeNetWorkException = 4;
    public static final int TypeCriteriaException = 5;

    private final Location location;
    private final int locType;

    public BDLocation(Location location) {
        this.location = location;
        // Only the GPS or network type is ever set here; the Baidu SDK also reports error types
        // through getLocType.
        this.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return location.getProvider();
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getDirection() {
        return location.getBearing();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public boolean hasAltitude() {
        return location.hasAltitude();
    }

    public int getSatelliteNumber() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    /** 0 unknown, 1 good (within 20 m), 2 fair (within 100 m), 3 poor */
    public int getGpsAccuracyStatus() {
        if (!location.hasAccuracy()) {
            return 0;
        }
        float accuracy = location.getAccuracy();
        return accuracy <= 20 ? 1 : accuracy <= 100 ? 2 : 3;
    }

    public String getCountryCode() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    /**
     * Always null in this stub, while the Baidu SDK fills the city when address data is requested
     * in its options.
     */
    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return null;
    }

    /** -1: unknown */
    public int getUserIndoorState() {
        return -1;
    }

    /** 0: unknown */
    public int getOperators() {
        return 0;
    }

    public interface Poi {
        String getName();
    }
}

package com.baidu.location;

import android.location.Location;
import android.location.LocationListener;

/**
 * Stand-in for the Baidu location SDK's listener: the real SDK is not served. It is an Android
 * LocationListener: register it with LocationManager and each fix arrives as a BDLocation.
 */
public abstract class BDAbstractLocationListener implements LocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    @Override
    public void onLocationChanged(Location location) {
        onReceiveLocation(new BDLocation(location));
    }
}

/*
 * Keeps a list of listeners. On start, it asks the system LocationManager to send updates to each
 * listener from every enabled provider. stop withdraws the updates but keeps the listeners, so
 * start can run again. unregisterListener drops both the listener and its updates.
 */
package com.quaralia.baidumap.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDAbstractLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位服务：start 后从 GPS 和网络定位取位置，每次定位交给已注册的监听；没有可用的定位方式或
 * 没有定位权限时，监听收到 null。
 */
public class LocationService {
    private final LocationManager locationManager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationService(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        // Returns false for null or an already registered listener, so one listener is never
        // subscribed twice.
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        return listeners.add(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listeners.remove(listener) && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    @SuppressLint("MissingPermission")
    public void start() {
        // Copy, so a listener that unregisters from inside onReceiveLocation does not disturb the
        // loops below.
        List<BDAbstractLocationListener> current = new ArrayList<>(listeners);
        boolean requested = false;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    for (BDAbstractLocationListener listener : current) {
                        // At most one update per 1000 ms, with no minimum distance. Callbacks
                        // arrive on the main thread.
                        locationManager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
                    }
                    requested = true;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            // Any SecurityException counts as no request made, so every listener is then told
            // null.
            requested = false;
        }
        if (!requested) {
            for (BDAbstractLocationListener listener : current) {
                listener.onReceiveLocation(null);
            }
        }
    }

    public void stop() {
        if (locationManager != null) {
            for (BDAbstractLocationListener listener : listeners) {
                locationManager.removeUpdates(listener);
            }
        }
    }
}

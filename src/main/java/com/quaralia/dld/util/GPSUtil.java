/*
 * Queries LocationManager for the newest last-known fix across enabled providers and for whether
 * the GPS provider is on. DLDMainService uses both before each report.
 */
package com.quaralia.dld.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.quaralia.dld.bean.GPS;

public class GPSUtil {
    /**
     * 设备最近一次的定位（取 GPS、网络、被动定位中最新的一次）；没有定位或没有权限时为 null
     */
    @SuppressLint("MissingPermission")
    public static GPS getGPS(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers. No fresh fix is requested, so a stale
        // cached location can be returned.
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // Ties keep the earlier provider's fix, since only a strictly newer time replaces
                // best.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return best == null ? null : new GPS(best.getLatitude(), best.getLongitude());
    }

    /**
     * GPS 定位是否打开
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}

/*
 * Handles plugin calls that either open the map page or fetch one device location. invoke reads
 * the "method" entry. "openMap" builds an Intent to BaiduMapView from the call's data and starts
 * it for a result, while "location", a missing method or any other value starts a location
 * request. Each request creates its own LocationService, reports its first fix through the
 * callback as a JSON object, then unregisters the listener and stops the service.
 */
package com.quaralia.baidumap.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.quaralia.baidumap.utils.LocationService;
import com.quaralia.baidumap.view.BaiduMapView;
import com.quaralia.core.app.StringUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginAction;
import com.google.gson.JsonObject;

import java.util.Map;

public class LocationAction extends PluginAction {

    /**
     * Service of the latest location request; a finished request clears it only if no newer
     * request has replaced it.
     */
    private LocationService locationService;

    @Override
    public void invoke(final Context context, Map<String, String> data, ResponseCallback<JsonObject> callBack) {
        if (!checkNotNull(data, callBack)) {
            return;
        }
        String requestName = data.get("method");
        if (TextUtils.equals("location", requestName)) {
            location(context, callBack);
        } else if (TextUtils.equals("openMap", requestName)) {
            openBaiduMap(context, data);
        } else {
            // Unknown or absent methods fall back to a location request, the same as "location".
            location(context, callBack);
        }
    }

    /**
     * 打开地图组件
     *
     * @param data pagetitle:标题 selecttype:选择类型 righttext:右侧文本 rightimg:右侧图标
     *             locationtime:定位时间 requestcode:请求码
     */
    private void openBaiduMap(Context context, Map<String, String> data) {
        String pageTitle = null;
        String selectType = null;
        String rightText = null;
        String rightImg = null;
        String locationTime = null;
        String requestCode;
        // Each option comes from its lowercase key whenever that key is present, even with a null
        // or empty value; the uppercase key is read only when the lowercase key is absent.
        if (data.containsKey("pagetitle")) {
            pageTitle = data.get("pagetitle");
        } else {
            pageTitle = data.get("PAGE_TITLE");
        }
        if (data.containsKey("selecttype")) {
            selectType = data.get("selecttype");
        } else {
            selectType = data.get("SELECT_TYPE");
        }
        if (data.containsKey("righttext")) {
            rightText = data.get("righttext");
        } else {
            rightText = data.get("RIGHT_TEXT");
        }
        if (data.containsKey("rightimg")) {
            rightImg = data.get("rightimg");
        } else {
            rightImg = data.get("RIGHT_IMG");
        }
        if (data.containsKey("locationtime")) {
            locationTime = data.get("locationtime");
        } else {
            locationTime = data.get("LOCATION_TIME");
        }
        // The request code has no uppercase alternative; a missing value goes to toIntOrDefault
        // with 0 as the default.
        requestCode = data.get("requestcode");
        // context must be an Activity, because the method ends by casting it to call
        // startActivityForResult; any other Context throws ClassCastException.
        Intent intent = new Intent(context, BaiduMapView.class);
        // Empty or null options are left out of the Intent instead of being sent as empty extras.
        if (!TextUtils.isEmpty(pageTitle)) {
            intent.putExtra("PAGE_TITLE", pageTitle);
        }
        if (!TextUtils.isEmpty(selectType)) {
            intent.putExtra("SELECT_TYPE", selectType);
        }
        if (!TextUtils.isEmpty(rightText)) {
            intent.putExtra("RIGHT_TEXT", rightText);
        }
        if (!TextUtils.isEmpty(rightImg)) {
            intent.putExtra("RIGHT_IMG", rightImg);
        }
        if (!TextUtils.isEmpty(locationTime)) {
            intent.putExtra("LOCATION_TIME", locationTime);
        }
        ((Activity) context).startActivityForResult(intent, StringUtil.toIntOrDefault(requestCode, 0));
    }

    private void location(Context context, final ResponseCallback<JsonObject> callBack) {
        // 初始化定位服务并注册监听
        final LocationService service = new LocationService(context);
        // Replaces any earlier reference; an earlier request keeps running and still stops itself
        // from its own listener.
        locationService = service;
        service.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                JsonObject jsonObject = new JsonObject();
                // A null fix or a server, network or criteria error type is reported as failure
                // code 0 with an empty JSON object; any other type counts as success.
                if (location == null || location.getLocType() == BDLocation.TypeServerError
                        || location.getLocType() == BDLocation.TypeNetWorkException
                        || location.getLocType() == BDLocation.TypeCriteriaException) {
                    callBack.onFailure(0, "百度组件定位失败", jsonObject);
                } else {
                    jsonObject.addProperty("time", location.getTime());
                    jsonObject.addProperty("locType", location.getLocType());
                    jsonObject.addProperty("locType_description", location.getLocTypeDescription());
                    jsonObject.addProperty("latitude", location.getLatitude());
                    jsonObject.addProperty("longitude", location.getLongitude());
                    jsonObject.addProperty("radius", location.getRadius());
                    jsonObject.addProperty("countryCode", location.getCountryCode());
                    jsonObject.addProperty("country", location.getCountry());
                    jsonObject.addProperty("cityCode", location.getCityCode());
                    jsonObject.addProperty("city", location.getCity());
                    jsonObject.addProperty("district", location.getDistrict());
                    jsonObject.addProperty("street", location.getStreet());
                    jsonObject.addProperty("address", location.getAddrStr());
                    jsonObject.addProperty("userIndoorState", location.getUserIndoorState());
                    jsonObject.addProperty("direction", location.getDirection());
                    jsonObject.addProperty("location_describe", location.getLocationDescribe());
                    // POI names are joined with a semicolon after each one; e.g. two POIs named A
                    // and B give "A;B;", and no POIs give an empty string.
                    String poi = "";
                    if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                        for (int i = 0; i < location.getPoiList().size(); i++) {
                            poi = poi + location.getPoiList().get(i).getName() + ";";
                        }
                    }
                    jsonObject.addProperty("poi", poi);
                    // Only GPS fixes add speed, satellite count, altitude and accuracy status, and
                    // only network fixes add carrier info and altitude when present; other success
                    // types carry just the common fields and no "describe".
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        jsonObject.addProperty("speed", location.getSpeed());
                        jsonObject.addProperty("satellite", location.getSatelliteNumber());    // 获取卫星数
                        jsonObject.addProperty("height", location.getAltitude());    // 获取海拔高度信息
                        jsonObject.addProperty("status", location.getGpsAccuracyStatus());
                        jsonObject.addProperty("describe", "gps定位成功");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        if (location.hasAltitude()) {
                            jsonObject.addProperty("height", location.getAltitude());
                        }
                        // 运营商信息
                        jsonObject.addProperty("operators", location.getOperators());
                        jsonObject.addProperty("describe", "网络定位成功");
                    }
                    callBack.onResponse(jsonObject);
                }
                // Runs after both success and failure, so only the first fix of each request
                // reaches the callback before the service stops.
                service.unregisterListener(this);
                service.stop();
                // Clears the field only while it still points at this request's service, so a
                // newer request's reference survives.
                if (locationService == service) {
                    locationService = null;
                }
            }
        });
        service.start();
    }

    /**
     * Nine permission names covering launcher settings, location, Wi-Fi and network state, phone
     * state, external storage and internet access.
     */
    public static final String[] PERMISSION_LOCATION = new String[]{
            "com.android.launcher.permission.READ_SETTINGS",
            "com.android.launcher.permission.WRITE_SETTINGS",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.INTERNET"
    };
}

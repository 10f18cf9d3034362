/*
 * Bridge handlers, held under RegisterName "runtime", that report app and environment facts, clear
 * caches, read the device location and hand off to other apps, system settings or a browser. Most
 * methods reply at once through the Callback. getGeolocation with isShowDetail replies from a
 * network response callback, and clearCache replies from a worker thread. getAppKey and
 * getPlatformUrl are refused when bridge authorization is enabled for the page's bean, and
 * clearCache is refused inside an Epth5 host. Failures reach applyFail as resource strings, fixed
 * messages or exception text.
 */
package com.quaralia.ejs.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.AppInfoUtil;
import com.quaralia.core.app.JsonUtil;
import com.quaralia.core.app.Logger;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.gis.CoordinateConverter;
import com.quaralia.core.util.gis.MyLatLngPoint;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.view.Epth5Host;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.api2.FileDownloadService;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RuntimeApi implements IBridgeImpl {
    public static String RegisterName = "runtime";

    /**
     * 检查更新 V3.1.7开始不再提供
     */
    public static void checkUpdate(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        // This always fails; no update check is performed.
        callback.applyFail("V3.1.7开始不再提供");
    }

    /**
     * 清空缓存
     */
    public static void clearCache(final EJSFragmentHost host, final WebView webView, JSONObject jsonObject, final Callback callback) {
        // In an Epth5 host the call is refused before anything is cleared.
        if (host instanceof Epth5Host) {
            callback.applyFail("小程序环境下，调用模块或API无法使用");
            return;
        }
        // The WebView-level clears run on the calling thread; only file and database removal moves
        // to a new thread.
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This deletes the whole app cache directory, not only WebView files, plus both
                // WebView database files. Success is then reported from this worker thread.
                FileUtil.deleteFile(new File(host.getPageControl().getContext().getCacheDir().getAbsolutePath()));  //清除WebView缓存
                host.getPageControl().getContext().deleteDatabase("webview.db");
                host.getPageControl().getContext().deleteDatabase("webviewCache.db");
                callback.applySuccess();
            }
        }).start();
    }

    /**
     * 复制内容到剪切板
     */
    public static void clipboard(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        String text = jsonObject.optString("text");
        AppInfoUtil.copyToClipboard(host.getPageControl().getContext(), text);

        callback.applySuccess();
    }

    public static void getAppKey(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        // The call is refused when bridge authorization is enabled for this page's bean.
        if (host.getWebloaderControl().getBridgeAuth().isAuthEnable(host.getEJSBean())) {
            callback.applyFail("API无法调用");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", AppConfig.getInstance().getAppKey());
        callback.applySuccess(map);
    }

    public static void getAppVersion(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("version", AppInfoUtil.getVersionName(host.getPageControl().getActivity()));
        callback.applySuccess(map);
    }

    public static void getEjsVersion(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        Map<String, Object> map = new HashMap<>();
        // The version is a fixed string, not read from build configuration.
        map.put("version", "3.5.1.a");
        callback.applySuccess(map);
    }

    /**
     * Reads the last known location, optionally converts it, and can add an address looked up over
     * the network before replying.
     */
    @SuppressLint("MissingPermission")
    public static void getGeolocation(final EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        // isShowDetail "1" adds the address lookup. coordinate defaults to 1, which converts the
        // point; any other value returns the raw provider coordinates.
        final boolean showDetail = "1".equals(jsonObject.optString("isShowDetail", "0"));// 是否获取地理位置信息
        final int coordinate = jsonObject.optInt("coordinate", 1);// 默认为1，此时转换坐标
        // Without permission, the request dialog is started and the call fails at once, so the
        // page must call again after access is granted.
        if (!PermissionHelper.hasPermission(host.getPageControl().getContext(), PermissionHelper.PERMISSION_LOCATION)) {
            // 没有权限 去请求权限
            PermissionHelper.requestPermissions(host.getPageControl().getActivity(), PermissionHelper.PERMISSION_LOCATION, PermissionHelper.REQUEST_CODE_LOCATION);
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }

        LocationManager locManager = (LocationManager) host.getPageControl().getActivity().getSystemService(Context
                .LOCATION_SERVICE);
        if (locManager == null) {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_location_fail));
            return;
        }

        // The criteria are coarse and low-power, and getBestProvider is called with enabledOnly
        // true, so an empty name means no matching provider is switched on.
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String locationProvider = locManager.getBestProvider(criteria, true);
        if (TextUtils.isEmpty(locationProvider)) {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_gps_not_open));
            return;
        }

        // This platform check runs just before getLastKnownLocation; either fine or coarse
        // permission is enough.
        if (ContextCompat.checkSelfPermission(ImageOptions.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ImageOptions.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_no_permission));
            return;
        }

        // Only the cached last fix is used. A provider with no fix yet gives null, and the call
        // fails without waiting.
        Location location = locManager.getLastKnownLocation(locationProvider);
        if (location == null) {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.toast_location_fail));
            return;
        }

        MyLatLngPoint point = new MyLatLngPoint(location.getLatitude(), location.getLongitude());
        if (coordinate == 1) {
            point = CoordinateConverter.convert(point);
        }

        // Latitude comes first: a point of 30.1, 120.2 gives "30.1,120.2" for the lookup URL. The
        // result map keeps longitude and latitude as numbers.
        final String coordinateStr = point.getLat() + "," + point.getLng();
        final Map result = new HashMap();
        result.put("longitude", point.getLng());
        result.put("latitude", point.getLat());
        if (showDetail) {// 是否获取地理位置
            // The coordinate string is formatted into the lookup URL resource and fetched through
            // FileDownloadService with a SecurityParam of 0.
            String url = webView.getContext().getString(R.string.baidumap_url, coordinateStr);
            FileDownloadService downService = (FileDownloadService) AuthHeaders.createService(url, FileDownloadService.class, new SecurityParam(0));
            if (downService != null) {
                Call<ResponseBody> call = downService.downloadFile(url);
                new SimpleRequest(call, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject responseData) {
                        // status starts at -1, so a response whose status cannot be read ends in
                        // failure.
                        int baiduResultStatus = -1;
                        try {
                            JSONObject resultObj = JsonUtil.toJSONObject(responseData);
                            baiduResultStatus = resultObj.getInt("status");
                            // Status 0 adds addressComponent to the same map that already holds
                            // the coordinates.
                            if (baiduResultStatus == 0) {
                                JSONObject resultDetail = resultObj.getJSONObject("result");
                                JSONObject addressComponent = resultDetail.getJSONObject("addressComponent");
                                result.put("addressComponent", addressComponent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block decides from status alone. If status is 0 but
                            // result or addressComponent is missing, the JSONException is
                            // swallowed and the coordinates are still returned without an address.
                            if (baiduResultStatus == 0) { // 获取成功
                                callback.applySuccess(result);
                            } else { // 失败
                                callback.applyFail("位置信息获取失败");
                            }
                        }
                    }
                    @Override
                    public void onFailure(int errorCode, @Nullable String msg, @Nullable JsonObject responseData) {
                        // A network failure reports the service message, or the fixed
                        // location-failure text when that message is empty.
                        callback.applyFail(TextUtils.isEmpty(msg) ? "位置信息获取失败" : msg);
                    }
                }).setResponseType(0).setAutoRefreshToken(false).call();
            } else {
                callback.applyFail("位置信息获取失败");
            }
        } else {
            // Without detail, the coordinates are returned at once.
            callback.applySuccess(result);
        }
    }

    public static void getPlatformUrl(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        if (host.getWebloaderControl().getBridgeAuth().isAuthEnable(host.getEJSBean())) {
            callback.applyFail("API无法调用");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("platformUrl", AppConfig.getInstance().getPlatformUrl());
        callback.applySuccess(map);
    }

    public static void getPluginVersion(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        String pluginName = jsonObject.optString("pluginName");
        String pluginVersion = "";
        if (!TextUtils.isEmpty(pluginName)) {
            // VERSION_NAME is read by reflection from the plugin's BuildConfig; pluginName "map"
            // reads com.quaralia.map.BuildConfig. An empty name or a null field value yields an
            // empty version.
            pluginVersion = (String) ReflectUtil.getField("com.quaralia." + pluginName + ".BuildConfig",
                    "VERSION_NAME");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("version", pluginVersion != null ? pluginVersion : "");
        callback.applySuccess(map);
    }

    public static void isApplicationExist(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        Map<String, Object> map = new HashMap<>();
        String packageName = jsonObject.optString("packageName");
        try {
            // Existence is judged by whether getApplicationInfo throws NameNotFoundException.
            // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
            webView.getContext().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            map.put("isExist", 1);
        } catch (PackageManager.NameNotFoundException e) {
            //Application没有被安装
            map.put("isExist", 0);
        }
        callback.applySuccess(map);
    }

    public static void launchApp(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        String packageName = jsonObject.optString("packageName");
        String className = jsonObject.optString("className");
        String actionName = jsonObject.optString("actionName");
        String scheme = jsonObject.optString("scheme");
        String data = jsonObject.optString("data");
        Intent intent = null;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                intent = AppInfoUtil.getLaunchIntent(host.getPageControl().getActivity(), packageName, className);
            } else if (!TextUtils.isEmpty(actionName)) {
                intent = new Intent(actionName);
            } else if (!TextUtils.isEmpty(scheme)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
            }
            if (intent != null) {
                // data travels as one string extra named data.
                if (!TextUtils.isEmpty(data)) {
                    intent.putExtra("data", data);
                }
                host.getPageControl().getActivity().startActivity(intent);
                callback.applySuccess();
            } else {
                callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(e.getMessage());
        }

    }

    @Deprecated
    public static void log(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        // This always fails with a deprecation message.
        callback.applyFail("日志功能已废弃！");
    }

    /**
     * 本机直接输出日志
     */
    public static void logPanel(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        String text = jsonObject.optString("text");
        // The page text goes to the local debug log under the tag H5Log.
        Logger.logDebug("H5Log", text);
        callback.applySuccess();
    }

    public static void openSetting(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // The settings screen is started from the WebView's context rather than the host activity.
        webView.getContext().startActivity(intent);
        callback.applySuccess();
    }

    /**
     * 打开外链
     * @param jsonObject uri
     */
    public static void openUrl(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        String lastUrl = jsonObject.optString("url");
        // Any non-empty url is parsed and handed to ACTION_VIEW, so the system picks the handling
        // app. An empty url fails with status_data_error.
        if (!TextUtils.isEmpty(lastUrl)) {
            Intent intent1 = new Intent();
            intent1.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(lastUrl);
            intent1.setData(content_url);
            host.getPageControl().getActivity().startActivity(intent1);
            callback.applySuccess();
        } else {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.status_data_error));
        }
    }

    /**
     * 获取平台信息
     */
    public static void platform(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        Map<String, Object> map = new HashMap<>();
        // If AppConfig throws, the value falls back to the string resource named platform, or to
        // "0" when ResManager finds no such resource.
        try {
            map.put("platform", AppConfig.getInstance().getPlatformType());
        } catch (Exception e) {
            e.printStackTrace();
            int resId = ResManager.getStringInt("platform");
            map.put("platform", resId != 0 ? ImageOptions.getApplication().getString(resId) : "0");
        }
        callback.applySuccess(map);
    }

    /**
     * 获取安全类型
     */
    public static void securityType(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        Map<String, Object> map = new HashMap<>();
        try {
            // This uses the same fallback as platform, reading the security_type resource.
            map.put("type", AppConfig.getInstance().getSecurityType());
        } catch (Exception e) {
            e.printStackTrace();
            int resId = ResManager.getStringInt("security_type");
            map.put("type", resId != 0 ? ImageOptions.getApplication().getString(resId) : "0");
        }
        callback.applySuccess(map);
    }
}

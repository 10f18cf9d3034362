/*
 * Builds and sends the app's requests to the platform server. Each public method creates an
 * AppService for either the platform base URL or the derived frame URL, fills a JsonObject with
 * app, device and user fields, and returns the Observable from the matching AppService call
 * without subscribing to it. Every public method returns null when AuthHeaders returns no service,
 * so callers must check for null before subscribing. The app key, platform URL and user info come
 * from the AppConfig singleton, and the context comes from ImageOptions. Crash upload is the one
 * multipart request: the log text is first written to a cache file, which is then sent with the
 * JSON metadata.
 */
package com.quaralia.app.api;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import io.reactivex.Observable;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.AppInfoUtil;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.reflect.ResManager;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class AppApi
{
    /**
     * uploadCrashLog
     * 功能描述 : 端上异常上报
     *
     * @param logBean 日志信息（time、log）
     */
    public static Observable<BaseData<JsonObject>> uploadCrashLog(Map<String, String> logBean) {
        // Expects logBean to hold 'time' as yyyy-MM-dd HH:mm:ss text and 'log' as the crash text.
        // Returns null if no service is created or if the log text is empty or cannot be written.
        AppService appService = AuthHeaders.createService(getBaseUrl(), AppService.class);
        if (appService == null) {
            return null;
        }
        //文件名称
        String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        // User fields are read with optString, so a missing key is sent as an empty string instead
        // of failing.
        JSONObject userInfo = AppConfig.getInstance().getUserInfo();
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("appguid", AppConfig.getInstance().getAppKey());
        paramsJson.addProperty("appversion", AppInfoUtil.getVersionName(ImageOptions.getApplication()));
        paramsJson.addProperty("systemversion", Build.VERSION.RELEASE);
        paramsJson.addProperty("devicemodel", Build.MODEL);
        paramsJson.addProperty("manufacturer", Build.MANUFACTURER);
        paramsJson.addProperty("userguid", userInfo.optString("userguid"));
        paramsJson.addProperty("loginid", userInfo.optString("loginid"));
        paramsJson.addProperty("displayname", userInfo.optString("displayname"));
        // Repeats the name writeCrashFile gives the file: the 17-digit yyyyMMddHHmmssSSS timestamp
        // plus '.crash'.
        paramsJson.addProperty("filename", fileName + ".crash");
        paramsJson.addProperty("contenttype", ".crash");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The log's own time is parsed and sent as epoch milliseconds, so 'createdate' is when the
        // crash was logged, not when it is uploaded.
        Date date = simpleDateFormat.parse(logBean.get("time"), new ParsePosition(0));
        paramsJson.addProperty("createdate", date.getTime());

        String crash = logBean.get("log");
        //将日志写入文件
        File file = writeCrashFile(fileName, crash);
        if (file == null) {
            return null;
        }
        // The file goes as raw octet-stream, while the JSON metadata goes as a text/plain part
        // named 'params'.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        String params = paramsJson.toString();
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), params);
        // The file's own name is used as both the form-data part name and its filename.
        MultipartBody.Part fileBodyPart = MultipartBody.Part.createFormData(file.getName(), file.getName(), fileBody);
        return appService.uploadErrorLog(body, fileBodyPart);
    }

    /**
     * Adds a trailing slash when it is missing, so 'host/rest/app' becomes 'host/rest/app/'. Used
     * by the crash, update, feedback, app-parameter and version requests.
     */
    private static String getBaseUrl() {
        String platformUrl = AppConfig.getInstance().getPlatformUrl();
        if (!platformUrl.endsWith("/")) {
            platformUrl += "/";
        }
        return platformUrl;
    }


    /**
     * Drops the last path segment of the platform URL. For example, 'host/rest/app/' loses its
     * trailing slash, is cut at the last slash to 'host/rest', and ends as 'host/rest/frame/'.
     * Used by the module-list, user-check and reliable-device requests.
     */
    private static String getFrameUrl() {
        String platformUrl = AppConfig.getInstance().getPlatformUrl();
        if (platformUrl.endsWith("/")) {
            platformUrl = platformUrl.substring(0, platformUrl.lastIndexOf("/"));
        }
        platformUrl = platformUrl.substring(0, platformUrl.lastIndexOf("/"));
        platformUrl += "/frame/";
        return platformUrl;
    }


    public static Observable<BaseData<JsonObject>> getModuleList() {
        AppService appService = AuthHeaders.createService(getFrameUrl(), AppService.class);
        if (appService == null) {
            return null;
        }
        Context context = ImageOptions.getApplication();
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("appguid", AppConfig.getInstance().getAppKey());
        // The platform value is the app's string resource named 'platform', looked up by name
        // through ResManager.
        paramsJson.addProperty("platform", context.getString(ResManager.getStringInt("platform")));
        return appService.getModuleList(paramsJson.toString());
    }


    /**
     * checkSoftwareUpdate
     * 功能描述 : 检测是否需要更新软件
     */
    public static Observable<BaseData<UpdateBean>> checkSoftwareUpdate() {
        // Builds its service with createAuthService instead of createService; checkMobileVersion
        // does the same.
        AppService appService = AuthHeaders.createAuthService(getBaseUrl(), AppService.class);
        if (appService == null) {
            return null;
        }
        Context context = ImageOptions.getApplication();
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("appguid", AppConfig.getInstance().getAppKey());
        paramsJson.addProperty("platform", context.getString(ResManager.getStringInt("platform")));
        return appService.checkSoftwareUpdate(paramsJson.toString());
    }


    public static Observable<BaseData<JsonObject>> checkUser(String loginId) {
        AppService appService = AuthHeaders.createService(getFrameUrl(), AppService.class);
        if (appService == null) {
            return null;
        }
        Context context = ImageOptions.getApplication();
        JsonObject paramsJson = new JsonObject();
        String deviceName;
        // Uses the Bluetooth adapter's name when there is an adapter that reports one; otherwise
        // falls back to the localized 'main_unknown' string.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null && defaultAdapter.getName() != null) {
            deviceName = defaultAdapter.getName();
        } else {
            deviceName = context.getString(ResManager.getStringInt("main_unknown"));
        }
        paramsJson.addProperty("devicedetailinfo", deviceName);
        // The login id is sent under 'displayname'.
        paramsJson.addProperty("displayname", loginId);
        paramsJson.addProperty("deviceid", DeviceUtil.getDeviceId(context));
        paramsJson.addProperty("appguid", AppConfig.getInstance().getAppKey());
        paramsJson.addProperty("appversion", AppInfoUtil.getVersionName(context));
        // Joins manufacturer, model and OS release with single spaces.
        paramsJson.addProperty("deviceinfo", Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        return appService.checkUser(paramsJson.toString());
    }

    /**
     * sendFeedback
     * 功能描述 : 提交意见反馈
     */
    public static Observable<BaseData<JsonObject>> sendFeedback(String content) {
        AppService appService = AuthHeaders.createService(getBaseUrl(), AppService.class);
        if (appService == null) {
            return null;
        }
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("userid", AppConfig.getInstance().getUserInfo().optString("userguid"));
        paramsJson.addProperty("content", content);
        paramsJson.addProperty("appguid", AppConfig.getInstance().getAppKey());
        paramsJson.addProperty("deviceinfo", DeviceUtil.getDeviceInfo());
        paramsJson.addProperty("displayname", AppConfig.getInstance().getUserInfo().optString("displayname"));
        return appService.sendFeedback(paramsJson.toString());
    }


    /**
     * writeCrashFile
     * 功能描述 : 把异常写成文件
     *
     * @param filename 文件名
     * @param crash    输入内容
     * @return File 文件
     */
    private static File writeCrashFile(String filename, String crash) {
        // Crash files go in a 'Crash' folder under the external cache root. If the folder cannot
        // be made, the file creation below throws and the method returns null.
        File fileRoot = new File(CacheDirectory.getExternalRootPath() + "Crash/");
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        try {
            // The text is encoded with the platform default charset; empty text yields no file and
            // a null result.
            byte[] data = crash.getBytes();
            if (data.length == 0) {
                return null;
            }
            File file = new File(fileRoot.getPath() + "/" + filename + ".crash");
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates, so an existing file with the same name is overwritten.
            // The stream is closed even if the write fails.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Observable<BaseData<JsonObject>> getAppParams() {
        AppService appService = AuthHeaders.createService(getBaseUrl(), AppService.class);
        if (appService == null) {
            return null;
        }
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("appguid", AppConfig.getInstance().getAppKey());
        String params = paramsJson.toString();
        return appService.getAppParams(params);
    }


    /**
     * checkMobileVersion
     * 功能描述 : 检查软件版本
     *
     * @param phoneVersion 版本号
     */
    public static Observable<BaseData<JsonObject>> checkMobileVersion(String phoneVersion) {
        AppService appService = AuthHeaders.createAuthService(getBaseUrl(), AppService.class);
        if (appService == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        // Sends only the given version string under 'mobileversion'; no app key is added.
        json.addProperty("mobileversion", phoneVersion);
        return appService.checkMobileVersion(json.toString());
    }


    public static Observable<BaseData<JsonObject>> addReliableDevice(String userGuid, String code) {
        AppService appService = AuthHeaders.createService(getFrameUrl(), AppService.class);
        if (appService == null) {
            return null;
        }
        JsonObject params = new JsonObject();
        params.addProperty("code", code);
        params.addProperty("userguid", userGuid);
        params.addProperty("appversion", AppInfoUtil.getVersionName(ImageOptions.getApplication()));
        // Manufacturer and model are sent under both 'devicedetailinfo' and 'deviceInfo', next to
        // the device id under 'deviceId'.
        params.addProperty("devicedetailinfo", Build.MANUFACTURER + " " + Build.MODEL);
        params.addProperty("appguid", AppConfig.getInstance().getAppKey());
        params.addProperty("deviceId", DeviceUtil.getDeviceId(ImageOptions.getApplication()));
        params.addProperty("deviceInfo", Build.MANUFACTURER + " " + Build.MODEL);
        return appService.addReliableDevice(params.toString());
    }
}

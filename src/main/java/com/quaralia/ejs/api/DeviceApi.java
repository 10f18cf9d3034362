/*
 * Gives web pages under the name "device" access to device facilities: sounds, vibration, calls
 * and SMS, permissions, identifiers, screen and network info, sharing, screenshots, orientation,
 * zoom controls and shake events. Most methods take an Activity or Context from
 * host.getPageControl(), make one platform or DeviceUtil call and answer at once. beep keeps a
 * static SoundPool and sound id across calls. closeInputKeyboard answers after a delay,
 * shakeEnable on each shake and sendTo from a worker thread. requestPermissions leaves its answer
 * to an event registered on the web loader.
 */
package com.quaralia.ejs.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.app.DateUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.core.util.shake.OnShakeListener;
import com.quaralia.core.util.shake.ShakeManager;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ui.baseactivity.control.PageControl;
import com.quaralia.ui.util.phone.PhoneUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设备管理
 */
public class DeviceApi implements IBridgeImpl {
    public static String RegisterName = "device";

    /**
     * Created on the first beep and kept for later ones, together with the id of the loaded sound.
     */
    private static SoundPool sSoundPool;
    private static int sBeepSoundId;

    public static void beep(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        try {
            // Loading is asynchronous, so the first call plays from the load-complete listener,
            // where status 0 means the load worked. Later calls play the stored id directly.
            // Success is reported before the first sound has played.
            if (sSoundPool == null) {
                AssetFileDescriptor afd = view.getContext().getAssets().openFd("audio/NewMsg.mp3");
                // Up to 10 streams may play at once, on the system volume stream.
                SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        if (status == 0) {
                            // Left and right volume 1, priority 0, no loop and normal rate.
                            pool.play(sampleId, 1, 1, 0, 0, 1);
                        }
                    }
                });
                sBeepSoundId = soundPool.load(afd, 1);
                sSoundPool = soundPool;
            } else {
                sSoundPool.play(sBeepSoundId, 1, 1, 0, 0, 1);
            }
            callback.applySuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
    }

    public static void callPhone(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        String phoneNum = params.optString("phoneNum");
        PhoneUtil.dial(host.getPageControl().getActivity(), phoneNum);
        callback.applySuccess();
    }

    public static void checkPermissions(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        int type = params.optInt("permissionsType");
        try {
            Map<String, Object> resultMap = new HashMap<>();
            // The permission state is returned as 1 or 0. An IllegalArgumentException from the
            // check is turned into a failure.
            resultMap.put("permissionGranted", PermissionHelper.hasPermission(host.getPageControl().getContext(), type) ? 1 : 0);
            callback.applySuccess(resultMap);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
    }

    public static void closeInputKeyboard(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        // Hiding waits 200 ms. If the page control is gone by then, no answer is sent at all.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                PageControl pageControl = host.getPageControl();
                if (pageControl != null) {
                    DeviceUtil.hideKeyboard(pageControl.getActivity());
                    callback.applySuccess();
                }
            }
        }, 200);
    }

    public static void getDeviceId(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("deviceId", DeviceUtil.getDeviceId(host.getPageControl().getActivity()));
        callback.applySuccess(resultMap);
    }

    public static void getDeviceInfo(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("deviceName", android.os.Build.MANUFACTURER);
        resultMap.put("osType", "android");
        // Build.VERSION.SDK is the API level as a string.
        resultMap.put("osVersion", android.os.Build.VERSION.SDK);
        resultMap.put("deviceID", DeviceUtil.getDeviceId(host.getPageControl().getActivity()));
        callback.applySuccess(resultMap);
    }

    public static void getMacAddress(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("macAddress", DeviceUtil.getMacAddress());
        callback.applySuccess(resultMap);
    }

    public static void getNetWorkInfo(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("netWorkType", DeviceUtil.getNetworkType(host.getPageControl().getActivity()));
        callback.applySuccess(resultMap);
    }

    public static void getScreenInfo(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        Point point = DeviceUtil.getScreenSize(host.getPageControl().getActivity());
        Map<String, Object> resultMap = new HashMap<>();
        // Width and height are joined with "*", for example "1080*1920".
        resultMap.put("pixel", point.x + "*" + point.y);
        callback.applySuccess(resultMap);
    }

    public static void getVendorInfo(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        String deviceName = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
        resultMap.put("uaInfo", "android " + deviceName);
        Point screenSize = DeviceUtil.getScreenSize(host.getPageControl().getActivity());
        resultMap.put("pixel", screenSize.x + "*" + screenSize.y);
        resultMap.put("deviceId", DeviceUtil.getDeviceId(host.getPageControl().getActivity()));
        resultMap.put("netWorkType", DeviceUtil.getNetworkType(host.getPageControl().getActivity()));
        callback.applySuccess(resultMap);
    }

    public static void goAppSetting(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        PermissionHelper.openAppSettings(host.getPageControl().getActivity());
        callback.applySuccess();
    }

    public static void isTablet(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("isTablet", DeviceUtil.isTablet(host.getPageControl().getActivity()) ? 1 : 0);
        callback.applySuccess(resultMap);
    }

    public static void requestPermissions(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        int type = params.optInt("permissionsType");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The type is stored as the request code, and the caller's port is registered
                    // for the OnRequestPermissions event, so the grant result reaches the page
                    // through that event. No success is sent from here, only a failure if the type
                    // is rejected.
                    host.getWebloaderControl().setPermissionRequestCode(type);
                    host.getWebloaderControl().registerEvent("OnRequestPermissions", callback.getPort());
                    PermissionHelper.requestPermission(host.getPageControl().getActivity(), type, EJSPageController.REQUEST_PERMISSION);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    callback.applyFail(e.toString());
                }
            }
        }).start();
    }

    public static void sendMsg(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        String phoneNum = params.optString("phoneNum");
        String message = params.optString("message");
        DeviceUtil.sendSms(host.getPageControl().getActivity(), phoneNum, message);
        callback.applySuccess();
    }

    public static void sendTo(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        final String title = params.optString("title");
        final String url = params.optString("url");
        final String imgBase64 = params.optString("imgBase64");
        params.optString("imgURL");
        final String sdPath = params.optString("sdPath");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_SEND);
                it.putExtra(Intent.EXTRA_TEXT, title);
                // With a url, the text becomes the title, a newline and the url; otherwise it is
                // the title alone.
                if (!TextUtils.isEmpty(url)) {
                    it.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
                }
                it.setType("text/plain");
                if (!TextUtils.isEmpty(imgBase64)) {
                    try {
                        String imgPath = CacheDirectory.getTempPath() + DateUtil
                                .formatDate(new Date(), "yyyy-MM-ddHH:mm:ss") + ".jpg";
                        FileUtil.saveBase64Image(imgBase64, imgPath);
                        it.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(new File(imgPath)));
                        it.setType("image/*");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(sdPath)) {
                    // A file path sets the same stream extra, so it replaces any image attached
                    // above. The type stays as it was already set.
                    it.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(new File(sdPath)));
                }
                host.getPageControl().getContext()
                        .startActivity(Intent.createChooser(it, host.getPageControl().getContext().getString(R.string.send)));
                callback.applySuccess();
            }
        }).start();
    }

    public static void setEnableShot(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        String isEnableShot = params.optString("isEnableShot");
        //如果传1，则允许截屏
        if (!TextUtils.equals(isEnableShot, "1")) {
            host.getPageControl().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            host.getPageControl().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        callback.applySuccess();
    }

    public static void setOrientation(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        int orientation = params.optInt("orientation", 1);
        // Accepts -1 to 14, the span of the Activity orientation constants. The default of 1
        // requests portrait.
        if (orientation < -1 || orientation > 14) {
            callback.applyFail("orientation值超出范围，请设置-1到14");
        } else {
            host.getPageControl().getActivity().setRequestedOrientation(orientation);
            callback.applySuccess();
        }
    }

    public static void setZoomControl(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        String isShow = params.optString("isShow");
        // Only "1" shows the zoom controls; any other value hides them.
        view.getSettings().setDisplayZoomControls("1".equals(isShow));
        callback.applySuccess();
    }

    public static void shakeDisable(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        ShakeManager.getInstance().stop();
        callback.applySuccess();
    }

    public static void shakeEnable(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        ShakeManager.getInstance().register(view.getContext());
        //摇一摇事件
        ShakeManager.getInstance().setOnShakeListener(new OnShakeListener() {
            @Override
            public void onShake() {
                callback.applySuccess();
            }
        });
        ShakeManager.getInstance().start();
    }

    public static void vibrate(EJSFragmentHost host, WebView view, JSONObject params, Callback callback) {
        // Duration in milliseconds, 200 if the key is absent. Success is reported even when no
        // vibrator service exists.
        long duration = params.optLong("duration", 200);
        Vibrator mVibrator = (Vibrator) host.getPageControl().getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (mVibrator != null) {
            mVibrator.vibrate(duration);
        }
        callback.applySuccess();
    }
}

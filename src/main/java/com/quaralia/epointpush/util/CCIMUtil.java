/*
 * Passes push setup to the instant-messaging module. Each public call first checks that the ccim
 * module is enabled. It then sends a method name and its arguments to the
 * ccim.provider.localOperation provider. When the provider reports failure, the code falls back to
 * calling that module's classes directly by reflection. The token fallback picks a value by device
 * brand, and the identifier fallback returns an empty string when reflection fails.
 */
package com.quaralia.epointpush.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 即时通讯模块调用集合
 *
 */

public class CCIMUtil {

    /**
     * 获取移动设备唯一标识码
     *
     * @param context   上下文
     * @param callBack  回调方法，返回imei字符串
     */
    public static void getImei(final Context context, final ResponseCallback<String> callBack) {
        // When the module is disabled the callback is never invoked.
        if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            Map<String, String> payload = new HashMap<>();
            payload.put("method", "getImei");
            PluginManager.getInstance().callProvider(context, "ccim.provider.localOperation", payload, new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject data) {
                    // Resolves to the private reflective getImei(Context), so after a provider
                    // failure the callback still receives a value, possibly an empty string.
                    if (callBack != null)
                        callBack.onResponse(getImei(context));
                }

                @Override
                public void onResponse(@Nullable JsonObject data) {
                    // A null response, or one without an imei field, leaves the callback uncalled;
                    // only the failure path has a fallback.
                    if (callBack != null && data != null && data.has("imei"))
                        callBack.onResponse(data.get("imei").getAsString());
                }
            });
        }
    }

    /**
     * 设置CCIM推送令牌
     *
     * @param context 上下文
     * @param token   推送令牌
     */
    private static void setCCIMToken(Context context, String token) {
        // Huawei devices use the given token, Xiaomi and Meizu devices use the device identifier
        // instead, and any other brand sets nothing.
        if (DeviceTypeUtil.isHuawei()) {
            setToken(token);
        } else if (DeviceTypeUtil.isXiaomi()) {
            setToken(getImei(context));
        } else if (DeviceTypeUtil.isMeizu()) {
            setToken(getImei(context));
        }
    }

    /**
     * 设置推送消息Token
     *
     * @param context 上下文
     * @param token   推送消息Token
     */
    public static void setPushToken(final Context context, final String token) {
        if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            Map<String, String> payload = new HashMap<>();
            payload.put("method", "setPushToken");
            payload.put("token", token);
            PluginManager.getInstance().callProvider(context, "ccim.provider.localOperation", payload, new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject data) {
                    // Only a provider failure triggers the brand-based fallback; a successful
                    // response needs no further work.
                    setCCIMToken(context, token);
                }

                @Override
                public void onResponse(@Nullable JsonObject data) {

                }
            });
        }
    }

    /**
     * 反射com.kook.libs.utils.sys.PushTokenManager类的setToken方法
     * setToken类型为字符串
     * 格式：PushTokenManager.setToken(token)
     *
     * @param token 设置的token串
     */
    private static void setToken(String token) {
        try {
            Class clazz = Class.forName("com.kook.libs.utils.sys.PushTokenManager");
            Method enableNotificationsMethod = clazz.getDeclaredMethod("setToken", String.class);
            // The receiver is null because setToken is invoked as a static method; each listed
            // reflection failure is printed and swallowed, so callers get no signal.
            enableNotificationsMethod.invoke(null, token);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射com.kook.libs.utils.TelephonyUtil类的getImei方法
     * 格式：String imei = TelephonyUtil.getImei(context)
     *
     * @param context 上下文
     * @return imei
     */
    private static String getImei(Context context) {
        try {
            Class clazz = Class.forName("com.kook.libs.utils.TelephonyUtil");
            Method enableNotificationsMethod = clazz.getDeclaredMethod("getImei", Context.class);
            Object imei = enableNotificationsMethod.invoke(null, context);
            // A null result becomes "", and each caught failure below also ends in "", so whenever
            // this method returns, the string is non-null.
            return imei == null ? "" : imei.toString();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }

}

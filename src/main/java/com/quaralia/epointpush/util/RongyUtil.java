/*
 * Forwards push notifications and push tokens to the community module through the
 * rongy.provider.localOperation provider. Both calls do nothing unless the rongy module is
 * enabled. Both ignore the provider's result and failure alike, so unlike the instant-messaging
 * helper there is no retry or fallback here.
 */
package com.quaralia.epointpush.util;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 融易社区模块调用集合
 *
 */

public class RongyUtil {
    /**
     * 处理通知消息
     *
     * @param context         上下文
     * @param notificationType 通知类型，如 3-华为HMS
     * @param msgData         消息
     */
    public static void dealNotification(final Context context, final String notificationType, final String msgData) {
        if (AppConfig.getInstance().isModuleEnabled("rongy")) {
            Map<String, String> payload = new HashMap<>();
            // These method and key strings are sent exactly as written, so changing any spelling
            // changes the request the provider receives.
            payload.put("method", "dealNotificationMessag");
            payload.put("notificationtype", notificationType);
            payload.put("mesagecontent", msgData);
            PluginManager.getInstance().callProvider(context, "rongy.provider.localOperation", payload, new ResponseCallback<JsonObject>() {
                // The callbacks are empty, so an error from the provider is dropped silently and
                // the caller is never told.
                @Override
                public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject data) {
                }

                @Override
                public void onResponse(@Nullable JsonObject data) {
                }
            });
        }
    }

    /**
     * 设置推送消息Token
     *
     * @param context 上下文
     * @param token   推送消息Token
     */
    public static void setPushToken(final Context context, final String token) {
        if (AppConfig.getInstance().isModuleEnabled("rongy")) {
            Map<String, String> payload = new HashMap<>();
            payload.put("method", "setPushToken");
            // The token is sent as given; the HMS service passes it without the brand suffix used
            // in the cache.
            payload.put("token", token);
            PluginManager.getInstance().callProvider(context, "rongy.provider.localOperation", payload, new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int errorCode, @Nullable String message, @Nullable JsonObject data) {
                }

                @Override
                public void onResponse(@Nullable JsonObject data) {

                }
            });
        }
    }

}

/*
 * Exposes push registration as a plugin action. The first call on this provider initialises
 * PushManager with the application context. The method parameter, matched case-insensitively, then
 * picks registration, re-registration or unregistration, and any other method is answered with
 * dataError. The isreregister and issqueezed flags count as set only when they are exactly "1".
 */
package com.quaralia.epointpush.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.epointpush.PushManager;
import com.quaralia.plugin.PluginAction;
import com.quaralia.plugin.PluginProvider;
import com.google.gson.JsonObject;

import java.util.Map;

public class EpointPushProvider extends PluginProvider {
    /**
     * Set once PushManager.init returns, so later calls skip initialisation.
     */
    private boolean inited;

    @Override
    protected void registerActions() {
        // Callers reach push registration as "epointpush.provider.operation".
        registerAction("operation", new PluginAction() {
            @Override
            public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                if (!checkNotNull(params, callback)) {
                    return;
                }
                if (!inited) {
                    PushManager.getInstance().init(context.getApplicationContext());
                    inited = true;
                }
                String method = params.get("method");
                // A missing method matches neither name, because equalsIgnoreCase returns false
                // for null.
                if ("registerPush".equalsIgnoreCase(method)) {
                    // "isreregister" 1 asks the push platform for a new token.
                    if (TextUtils.equals("1", params.get("isreregister"))) {
                        PushManager.getInstance().reRegister(callback);
                    } else {
                        PushManager.getInstance().register(callback);
                    }
                } else if ("unRegisterPush".equalsIgnoreCase(method)) {
                    // A squeezed-out login only clears the server's binding and the local push
                    // state; the device stays registered on the platform.
                    PushManager.getInstance().unRegister(callback, TextUtils.equals("1", params.get("issqueezed")));
                } else {
                    // Unknown or missing methods end up here.
                    dataError(callback);
                }
            }
        });
    }
}

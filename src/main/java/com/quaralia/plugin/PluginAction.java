package com.quaralia.plugin;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One action of a plugin, reached as "name.provider.action".
 */
public abstract class PluginAction {

    public abstract void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback);

    /**
     * Called with the page (activity or fragment) that should receive the result; by default the
     * host is not needed.
     */
    public void invoke(Context context, Map<String, String> params, Object host, ResponseCallback<JsonObject> callback) {
        invoke(context, params, callback);
    }

    protected boolean checkNotNull(Object value, ResponseCallback<JsonObject> callback) {
        if (value == null) {
            dataError(callback);
            return false;
        }
        return true;
    }

    protected void dataError(ResponseCallback<JsonObject> callback) {
        if (callback != null) {
            callback.onFailure(-1, "参数错误", null);
        }
    }
}

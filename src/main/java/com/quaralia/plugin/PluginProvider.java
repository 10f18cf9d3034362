package com.quaralia.plugin;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The provider of a plugin: runs the action registered under the name, or, for a name with no
 * registered action, answers the call itself through invoke.
 */
public class PluginProvider extends PluginAction {
    private final Map<String, PluginAction> actions = new HashMap<>();

    public PluginProvider() {
        registerActions();
    }

    protected void registerActions() {
    }

    protected void registerAction(String name, PluginAction action) {
        actions.put(name, action);
    }

    public void invoke(Context context, String action, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        PluginAction pluginAction = actions.get(action);
        (pluginAction != null ? pluginAction : this).invoke(context, params, callback);
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        dataError(callback);
    }
}

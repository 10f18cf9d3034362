/*
 * Answers local SSO requests by method: it returns the cached user token as JSON, asks the OAuth
 * token manager for the latest token, or tears down the token manager singletons. Unknown methods
 * report a data error.
 */
package com.quaralia.sso.plugin;

import android.content.Context;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginAction;
import com.quaralia.sso.auth.OauthTokenManager;
import com.quaralia.sso.auth.TokenManagerBase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class LocalSsoPlugin extends PluginAction {
    protected TokenManagerBase getModel() {
        return OauthTokenManager.getInstance();
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(params, callback)) {
            String method = params.get("method");
            if ("getToken".equalsIgnoreCase(method)) {
                // Reads the token cached under key_userToken rather than asking the server.
                String resJson = CacheUtil.getString("key_userToken");
                JsonObject res = null;
                try {
                    // Any parse failure, including JSON that parses but is not an object, falls
                    // back to an empty object.
                    res = (new JsonParser().parse(resJson)).getAsJsonObject();
                } catch (Exception e) {
                    res = new JsonObject();
                } finally {
                    // The callback is always answered, with null if an error escapes the parsing
                    if (callback != null) {
                        callback.onResponse(res);
                    }
                }
            } else if ("getLatestToken".equalsIgnoreCase(method)) {
                getModel().fetchToken(callback);
            } else if ("destroySsoModel".equalsIgnoreCase(method)) {
                // Both token manager singletons are destroyed before the callback is answered with
                // null.
                TokenManagerBase.destroy();
                OauthTokenManager.destroy();
                if (callback != null) {
                    callback.onResponse(null);
                }
            } else {
                dataError(callback);
            }
        }
    }
}

/*
 * Dispatches SSO plugin requests by their method parameter to a token manager that subclasses
 * return from getModel. Parameters and callback are checked first; each branch then hands the
 * callback to one token manager call, and an unknown method reports a data error.
 */
package com.quaralia.sso.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginAction;
import com.quaralia.sso.auth.TokenManagerBase;
import com.google.gson.JsonObject;

import java.util.Map;

public class BaseSsoPlugin extends PluginAction {
    // Subclasses supply the token manager
    protected TokenManagerBase getModel() {
        return null;
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(params, callback)) {
            String method = params.get("method");
            String loginId = params.get("loginid"),
                   pwd = params.get("password"),
                   isForce = params.get("isforce"),
                   enable_native = params.get("isautologout"),
                   isEncrypt = params.get("encrypttype");
            if ("getToken".equalsIgnoreCase(method)) {
                if (checkNotNull(loginId, callback) &&
                        checkNotNull(pwd, callback)) {
                    // The caller's map is trimmed in place; whatever remains, such as isforce or
                    // isautologout, is passed on as extra request parameters.
                    params.remove("loginid");
                    params.remove("password");
                    params.remove("method");
                    params.remove("encrypttype");
                    if (!params.isEmpty()) {
                        getModel().setExtraParams(params);
                    }
                    getModel().login(context, loginId, pwd, isEncrypt, callback);
                }
            } else if ("refreshToken".equalsIgnoreCase(method)) {
                boolean enable = true;
                // Auto logout defaults to on; only the exact value 0 turns it off, so a missing
                // value or 1 keeps it on.
                if (!TextUtils.isEmpty(enable_native) && TextUtils.equals(enable_native, "0")) {
                    enable = false;
                }
                // Only isforce equal to 1 forces a refresh; any other value asks getValidToken
                // instead.
                if (TextUtils.equals(isForce, "1")) {
                    getModel().refreshToken(enable, callback);
                } else {
                    getModel().getValidToken(enable, callback);
                }
            } else if ("cancelToken".equalsIgnoreCase(method)) {
                // cancelToken is routed to fetchAccessInfo and refreshAuthCode to fetchUserInfo.
                getModel().fetchAccessInfo(callback);
            } else if ("refreshAuthCode".equalsIgnoreCase(method)) {
                getModel().fetchUserInfo(callback);
            } else {
                dataError(callback);
            }
        }
    }
}

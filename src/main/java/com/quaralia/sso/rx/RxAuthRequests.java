/*
 * Builds RxJava Observables for the OAuth server from an SSO config and the stored user token,
 * mirroring the callback requests. Each public method returns null when the config or service is
 * missing. The token request doubles as a refresh when no credentials are given, and token and
 * cancel fields are packed into one params entry when the security check passes.
 */
package com.quaralia.sso.rx;

import android.text.TextUtils;

import io.reactivex.Observable;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.core.util.security.ParamEncryptor;
import com.quaralia.sso.auth.TokenManagerBase;
import com.quaralia.sso.bean.SsoConfigBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class RxAuthRequests {
    public static Observable<BaseData<JsonObject>> loginWithPassword(
            SsoConfigBean config,
            String loginId,
            String pwd,
            Map<String, String> extraParams) {
        if (config == null) return null;
        // Here login uses createAuthService and cancel uses createService, the reverse of the
        // callback requests.
        RxAuthApi api = AuthHeaders.createAuthService(getRestUrl(config), RxAuthApi.class);
        if (api == null) return null;

        Map<String, String> params = new HashMap<>();
        params.put("client_id", config.oauthclientid);
        params.put("client_secret", config.oauthclientsecret);
        // An empty login ID or password switches to a refresh grant using the stored refresh
        // token; e.g. an empty password with a set login ID still refreshes.
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(pwd)) {
            params.put("grant_type", "refresh_token");
            params.put("refresh_token", AppConfig.getInstance().getUserToken().optString("refresh_token"));
        } else {
            params.put("scope", config.oauthscope);
            params.put("grant_type", "password");
            params.put("username", loginId);
            params.put("password", pwd);
            params.put("platform", "mobile");
            // Password logins also send the app key as appguid.
            params.put("appguid", AppConfig.getInstance().getAppKey());
        }
        // Extra parameters are applied last and overwrite any same-named field, including
        // grant_type.
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }
        Map<String, String> securityParams = new HashMap<>();
        // Encrypted JSON of all fields replaces them as the single params field.
        if (isSecurityEnabled()) {
            securityParams.put("params", ParamEncryptor.encrypt((new Gson()).toJson(params), AppConfig.getInstance().getSecurityParam()));
        } else {
            securityParams.putAll(params);
        }
        return api.requestToken(securityParams);
    }

    private static String getRestUrl(SsoConfigBean config) {
        String restUrl = "";
        if (config != null) {
            restUrl = config.oauthresturl;
            // Adds a trailing slash so relative endpoint paths append under the configured path; a
            // null config gives an empty string.
            if (!TextUtils.isEmpty(restUrl) && !restUrl.endsWith("/")) {
                restUrl += "/";
            }
        }
        return restUrl;
    }

    private static String getDefaultRestUrl() {
        return getRestUrl(TokenManagerBase.getInstance().getConfig());
    }

    public static Observable<BaseData<JsonObject>> getOneTimePassword() {
        RxAuthApi api = AuthHeaders.createAuthService(getDefaultRestUrl(), RxAuthApi.class);
        if (api == null) return null;

        return api.requestOneTimePassword(new HashMap<String, String>());
    }

    public static Observable<BaseData<JsonObject>> cancelAuthorize(SsoConfigBean config) {
        if (config == null) return null;
        RxAuthApi api = AuthHeaders.createService(getRestUrl(config), RxAuthApi.class);
        if (api == null) return null;

        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getInstance().getUserToken().optString("access_token"));
        Map<String, String> securityParams = new HashMap<>();
        if (isSecurityEnabled()) {
            // Cancel sends its JSON in params without encryption.
            securityParams.put("params", (new Gson()).toJson(params));
        } else {
            securityParams.putAll(params);
        }
        // The app key goes in the clientid header.
        return api.cancelAuthorize(AppConfig.getInstance().getAppKey(), securityParams);
    }

    // Wrapped request parameters are only used with core 7.3.8 or newer
    private static boolean isSecurityEnabled() {
        String version = ReflectUtil.getField("com.quaralia.core.BuildConfig", "VERSION_NAME").toString();
        // Version names compare as strings, character by character: 7.3.8 and 7.4.0 pass, 7.3.7
        // does not.
        if (version.compareTo("7.3.8") >= 0) {
            return AppConfig.getInstance().getSecurityParam().isSecurityEnable();
        } else {
            return false;
        }
    }
}

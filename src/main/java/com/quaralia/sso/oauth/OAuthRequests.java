/*
 * Builds Retrofit calls for the OAuth server from an SSO config and the stored user token. Each
 * public method resolves a base URL, creates an OAuthApi service, fills a field map and returns
 * the unexecuted Call, or null when the config or service is missing. Token and cancel requests
 * share one last step: if the security check passes, the fields are packed into a single params
 * entry, otherwise they are sent as separate fields.
 */
package com.quaralia.sso.oauth;

import android.text.TextUtils;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.AuthHeaders;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.core.util.security.ParamEncryptor;
import com.quaralia.sso.auth.TokenManagerBase;
import com.quaralia.sso.bean.SsoConfigBean;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.HashMap;
import java.util.Map;

public class OAuthRequests {
    /**
     * Returns null rather than a call when config is null or the service cannot be built; login
     * builds its service with createService while the other requests here use createAuthService.
     */
    public static Call<ResponseBody> loginWithPassword(SsoConfigBean config, String loginId, String pwd, Map<String, String> extraParams) {
        if (config == null) return null;
        OAuthApi api = AuthHeaders.createService(getRestUrl(config), OAuthApi.class);
        if (api == null) return null;

        Map<String, String> params = new HashMap<>();
        params.put("client_id", config.oauthclientid);
        params.put("client_secret", config.oauthclientsecret);
        params.put("scope", config.oauthscope);
        params.put("grant_type", "password");
        params.put("username", loginId);
        params.put("password", pwd);
        params.put("platform", "mobile");
        // Extra parameters go in last, so any key they share with the fixed fields wins, e.g. an
        // extra platform value replaces mobile.
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }
        Map<String, String> securityParams = new HashMap<>();
        // With security on, the whole map becomes JSON, is encrypted with the app's security
        // setting, and travels as the one field params.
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
            // A missing trailing slash is added so relative paths such as oauth2/token land under
            // the configured path; a null config gives an empty string, and a null or empty URL is
            // returned as is.
            if (!TextUtils.isEmpty(restUrl) && !restUrl.endsWith("/")) {
                restUrl += "/";
            }
        }
        return restUrl;
    }

    /**
     * Used by calls that take no config; the URL comes from the token manager singleton's current
     * config.
     */
    private static String getDefaultRestUrl() {
        return getRestUrl(TokenManagerBase.getInstance().getConfig());
    }

    public static Call<ResponseBody> getOneTimePassword() {
        OAuthApi api = AuthHeaders.createAuthService(getDefaultRestUrl(), OAuthApi.class);
        if (api == null) return null;

        return api.requestOneTimePassword(new HashMap<String, String>());
    }

    public static Call<ResponseBody> refreshToken(SsoConfigBean config, Map<String, String> extraParams) {
        if (config == null) return null;
        OAuthApi api = AuthHeaders.createAuthService(getRestUrl(config), OAuthApi.class);
        if (api == null) return null;

        Map<String, String> params = new HashMap<>();
        params.put("client_id", config.oauthclientid);
        params.put("client_secret", config.oauthclientsecret);
        // The refresh token is taken from the stored user token, not from the config.
        params.put("refresh_token", AppConfig.getInstance().getUserToken().optString("refresh_token"));
        params.put("grant_type", "refresh_token");
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }
        Map<String, String> securityParams = new HashMap<>();
        if (isSecurityEnabled()) {
            securityParams.put("params", ParamEncryptor.encrypt((new Gson()).toJson(params), AppConfig.getInstance().getSecurityParam()));
        } else {
            securityParams.putAll(params);
        }
        return api.requestToken(securityParams);
    }

    public static Call<ResponseBody> cancelAuthorize(SsoConfigBean config) {
        if (config == null) return null;
        OAuthApi api = AuthHeaders.createAuthService(getRestUrl(config), OAuthApi.class);
        if (api == null) return null;

        Map<String, String> params = new HashMap<>();
        params.put("access_token", AppConfig.getInstance().getUserToken().optString("access_token"));
        Map<String, String> securityParams = new HashMap<>();
        if (isSecurityEnabled()) {
            // Here the JSON is placed in params without passing through ParamEncryptor.
            securityParams.put("params", (new Gson()).toJson(params));
        } else {
            securityParams.putAll(params);
        }
        return api.cancelAuthorize(securityParams);
    }

    // Wrapped request parameters are only used with core 7.3.8 or newer
    private static boolean isSecurityEnabled() {
        String version = ReflectUtil.getField("com.quaralia.core.BuildConfig", "VERSION_NAME").toString();
        // String.compareTo orders version names character by character, so 7.4.0 passes and 7.3.7
        // does not.
        if (version.compareTo("7.3.8") >= 0) {
            return AppConfig.getInstance().getSecurityParam().isSecurityEnable();
        } else {
            return false;
        }
    }
}

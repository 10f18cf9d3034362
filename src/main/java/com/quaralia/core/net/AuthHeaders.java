/*
 * Static front to one shared AuthHeaders instance, whose inherited RetrofitClientManager methods
 * build services for a base URL, either with or without the user's Authorization header.
 * getAuthorization reads access_token from AppConfig's user token on every call, so it follows the
 * current login; getToken returns the same string.
 */
package com.quaralia.core.net;

import android.text.TextUtils;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.retrofit.RetrofitClientManager;
import com.quaralia.core.util.security.SecurityParam;

import okhttp3.MediaType;

/**
 * 创建 Retrofit 服务（RetrofitClientManager 缓存 client 和 Retrofit），并给出当前用户的 Authorization 头
 */
public class AuthHeaders extends RetrofitClientManager {
    public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final AuthHeaders manager = new AuthHeaders();

    /**
     * 不带 Authorization、带 clientid 的服务
     */
    public static <T> T createService(String baseUrl, Class<T> c) {
        return manager.getService(baseUrl, c);
    }

    public static <T> T createService(String baseUrl, Class<T> c, SecurityParam param) {
        return manager.getService(baseUrl, c, param);
    }

    /**
     * 带 Authorization 的服务
     */
    public static <T> T createAuthService(String baseUrl, Class<T> c) {
        return manager.getCommonService(baseUrl, c);
    }

    /**
     * "Bearer " 加当前 access_token；没有 token 时为 ""
     */
    public static String getAuthorization() {
        String token = AppConfig.getInstance().getUserToken().optString("access_token");
        // An empty or null token yields "", so callers never get a bare "Bearer " prefix.
        return TextUtils.isEmpty(token) ? "" : "Bearer " + token;
    }

    public static String getToken() {
        return getAuthorization();
    }
}

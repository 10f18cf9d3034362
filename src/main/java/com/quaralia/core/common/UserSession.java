/*
 * Reads the current user's userguid from AppConfig on every call, so it follows logins and logouts
 * without caching; LocalContactPlugin uses the same key as its owner id.
 */
package com.quaralia.core.common;

import com.quaralia.core.app.AppConfig;

/**
 * 当前登录用户
 */
public class UserSession {

    public static String getUserGuid() {
        return AppConfig.getInstance().getUserInfo().optString("userguid");
    }
}

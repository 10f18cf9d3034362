/*
 * Reads the login name stored under key "loginid" in the user info held by the shared AppConfig
 * instance.
 */
package com.quaralia.core.util.security;

import com.quaralia.core.app.AppConfig;

public class AccountInfo {

    /**
     * 当前账号的登录名
     */
    public static String getIdentifier() {
        return AppConfig.getInstance().getUserInfo().optString("loginid");
    }
}

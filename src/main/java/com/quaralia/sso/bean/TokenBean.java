/*
 * Numbers that are never set stay 0 and strings stay null; nothing is computed here.
 */
package com.quaralia.sso.bean;

/**
 * oauth2/token 返回的令牌；expires_since1970 为本地算出的过期时刻（毫秒）
 */
public class TokenBean {
    public String access_token;
    public String refresh_token;
    public long expires_in;
    public long expires_since1970;
}

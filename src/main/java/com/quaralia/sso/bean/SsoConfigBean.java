/*
 * Fields are public and have no defaults, so any that are never set stay null.
 */
package com.quaralia.sso.bean;

/**
 * OAuth 服务的地址与客户端信息
 */
public class SsoConfigBean {
    public String oauthresturl;
    public String oauthclientid;
    public String oauthclientsecret;
    public String oauthscope;
}

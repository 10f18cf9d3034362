/*
 * Hands out HttpsURLConnection's process-wide defaults, so any earlier setDefaultSSLSocketFactory
 * or setDefaultHostnameVerifier call also applies here.
 */
package com.quaralia.core.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 下载用 OkHttpClient 的 TLS 设置：系统信任的证书和系统的主机名校验
 */
public class SslHelper {

    public static SSLSocketFactory getSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}

/*
 * Builds a TLS SSLContext whose single trust manager has empty check methods and lists no accepted
 * issuers, then returns the context's socket factory. The same trust manager is also exposed on
 * its own.
 */
package com.quaralia.dld.plugin;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 不校验服务端证书的 SSL 连接工厂，供 uploadMultipartFileIgnoreSSL 使用
 */
public class DLDSSLSocketClient {
    private static final X509TrustManager TRUST_ALL = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    public static X509TrustManager getTrustManager() {
        return TRUST_ALL;
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Each call creates and initialises a new SSLContext; any setup failure is rethrown as
            // IllegalStateException.
            context.init(null, new TrustManager[]{TRUST_ALL}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

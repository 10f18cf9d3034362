/*
 * Accepts a message-server address only when it parses as a URI with a tcp, ssl, ws or wss scheme
 * in any letter case, and with a host.
 */
package com.quaralia.core.common.app;

import android.text.TextUtils;

import java.net.URI;
import java.util.Arrays;

/**
 * 检查消息服务器地址：tcp、ssl、ws或wss协议，带主机名
 */
public class UriChecker {

    public static boolean isValid(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        try {
            URI u = new URI(uri);
            // An address such as "tcp:example" is opaque, so it has no host and is rejected.
            return u.getScheme() != null && Arrays.asList("tcp", "ssl", "ws", "wss").contains(u.getScheme().toLowerCase())
                    && !TextUtils.isEmpty(u.getHost());
        } catch (Exception e) {
            // Text that does not parse as a URI counts as invalid rather than throwing.
            return false;
        }
    }
}

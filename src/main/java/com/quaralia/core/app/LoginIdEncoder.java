/*
 * Hashes the UTF-8 bytes of a login id with MD5, so the same id maps to the same 32-character name
 * on every device.
 */
package com.quaralia.core.app;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用户目录名：登录名的MD5（十六进制小写），不含路径中不能用的字符
 */
public class LoginIdEncoder {

    public static String encode(String loginId) {
        try {
            // A null loginId throws NullPointerException here; a missing MD5 provider is rethrown
            // unchecked.
            byte[] digest = MessageDigest.getInstance("MD5").digest(loginId.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

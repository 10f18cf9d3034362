/*
 * Hashes the UTF-8 bytes of a string with MD5 or SHA-256 and returns the digest as lowercase hex.
 * Both public hashing methods share one private helper, and the hex conversion is public as well.
 */
package com.quaralia.core.util.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtil {

    /**
     * 密码加密：MD5 的十六进制串
     */
    public static String encrypt(String text) {
        return digest("MD5", text);
    }

    /**
     * 由字符串导出密钥：SHA-256 的十六进制串
     */
    public static String encode(String text) {
        return digest("SHA-256", text);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF after the shift keeps a negative byte from giving a negative digit:
            // byte -1 (0xFF) becomes 15 and 15, so "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static String digest(String algorithm, String text) {
        try {
            return bytesToHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

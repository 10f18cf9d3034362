/*
 * Hashes text with SM3. The string is encoded as UTF-8 and fed to a new digest on each call, so
 * calls share no state, and the result comes back as 64 hex characters.
 */
package com.quaralia.sm;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * SM3 摘要：UTF-8 文本的 32 字节摘要，十六进制小写输出
 */
public class Sm3Util {
    public static String hash(String plaintext) {
        byte[] data = plaintext.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }
}

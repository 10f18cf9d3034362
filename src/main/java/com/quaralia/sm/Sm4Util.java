package com.quaralia.sm;

import android.text.TextUtils;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * SM4 加解密，PKCS7 填充。key、iv 为 32 位十六进制（16 字节）；iv 为空时用 ECB，否则 CBC；
 * key 为空时用默认密钥。密文为十六进制。
 */
public class Sm4Util {
    private static final String DEFAULT_KEY = "fc44245d8bb6400bbad42f98e9ecb2f8";

    public static String encrypt(String plaintext, String key, String iv) throws InvalidCipherTextException {
        return Hex.toHexString(process(true, plaintext.getBytes(StandardCharsets.UTF_8), key, iv));
    }

    public static String decrypt(String ciphertext, String key, String iv) throws InvalidCipherTextException {
        return new String(process(false, Hex.decode(ciphertext), key, iv), StandardCharsets.UTF_8);
    }

    private static byte[] process(boolean encrypt, byte[] data, String key, String iv) throws InvalidCipherTextException {
        CipherParameters params = new KeyParameter(Hex.decode(TextUtils.isEmpty(key) ? DEFAULT_KEY : key));
        BufferedBlockCipher cipher;
        if (TextUtils.isEmpty(iv)) {
            cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        } else {
            cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
            params = new ParametersWithIV(params, Hex.decode(iv));
        }
        cipher.init(encrypt, params);
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        return Arrays.copyOf(out, len);
    }
}

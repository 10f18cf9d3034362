/*
 * Encrypts and decrypts text according to a SecurityParam, using AES/CBC for type 1 and SM2 on the
 * sm2p256v1 curve for type 2; other types pass the text through unchanged. Each direction turns
 * the text into bytes (UTF-8 in, Base64 or hex out) and hands them to a private helper that builds
 * the cipher, then encodes the output back. Every failure is printed and returned as an empty
 * string rather than thrown.
 */
package com.quaralia.core.util.security;

import android.util.Base64;

import com.quaralia.core.cache.CacheUtil;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 按 SecurityParam 加解密文本。type 1：AES/CBC，params[0] 为密钥、params[1] 为向量，密文为 Base64；
 * type 2：SM2，加密用十六进制公钥 params[0]，解密用十六进制私钥 params[0]，密文为十六进制；
 * 其他 type 原样返回。出错时返回 ""。
 */
public class ParamEncryptor {
    /**
     * Holds the curve, base point, order and cofactor of the named SM2 curve. It is built once at
     * class load and shared by every SM2 key made here.
     */
    private static final ECDomainParameters SM2;

    static {
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        SM2 = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
    }

    public static String encrypt(String text, SecurityParam param) {
        return encrypt(text, param, 0);
    }

    /**
     * @param useDefaultKey 为 1 时 SM2 不用 param 的公钥，而用平台公钥 sm2-public-key
     */
    public static String encrypt(String text, SecurityParam param, int useDefaultKey) {
        try {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            if (param.type == 1) {
                // NO_WRAP keeps the Base64 output on one line, matching the NO_WRAP decode in
                // decrypt.
                return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, param).doFinal(data), Base64.NO_WRAP);
            } else if (param.type == 2) {
                // The flag matters only for SM2. The platform key is read from CacheUtil on each
                // call and, like params[0], must be a hex-encoded curve point.
                String key = useDefaultKey == 1 ? CacheUtil.getString("sm2-public-key") : param.params[0];
                return Hex.toHexString(sm2(true, new ParametersWithRandom(
                        new ECPublicKeyParameters(SM2.getCurve().decodePoint(Hex.decode(key)), SM2), new SecureRandom()), data));
            }
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String text, SecurityParam param) {
        return decrypt(text, param, 0);
    }

    /**
     * 平台只有默认公钥，没有默认私钥，所以 useDefaultKey 不改变解密所用的密钥
     */
    public static String decrypt(String text, SecurityParam param, int useDefaultKey) {
        try {
            if (param.type == 1) {
                return new String(aes(Cipher.DECRYPT_MODE, param).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            } else if (param.type == 2) {
                // The private key is the hex string read as a big integer. A string that is not
                // valid hex throws NumberFormatException, which is caught below.
                return new String(sm2(false, new ECPrivateKeyParameters(new BigInteger(param.params[0], 16), SM2),
                        Hex.decode(text)), StandardCharsets.UTF_8);
            }
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher aes(int mode, SecurityParam param) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are the UTF-8 bytes cut or zero-padded to 16, so AES-128 is always used. A
        // 10-character ASCII key gets 6 zero bytes, and a 20-character one loses its last 4.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(param.params[0].getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(param.params[1].getBytes(StandardCharsets.UTF_8), 16)));
        return cipher;
    }

    private static byte[] sm2(boolean encrypt, CipherParameters key, byte[] data) throws Exception {
        SM2Engine engine = new SM2Engine();
        engine.init(encrypt, key);
        return engine.processBlock(data, 0, data.length);
    }
}

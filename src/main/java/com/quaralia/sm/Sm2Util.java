/*
 * Wraps the BouncyCastle SM2 engine and signer for string input. Each method builds its own engine
 * or signer and key objects per call and shares only the static curve domain, so no state carries
 * over between calls. The overloads without a key or uid fill in the default key or null. They
 * then delegate to encryptWithKey, decryptWithKey, signWithKeyAndUid or verifyWithKeyAndUid, which
 * do the work. Text is UTF-8 on the way in and, after decryption, on the way out.
 */
package com.quaralia.sm;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * SM2（sm2p256v1）加解密与签名。公钥为十六进制的未压缩点（04 开头），私钥为十六进制数；
 * 密文按 C1C3C2 排列并以十六进制输出；签名为 DER 编码的十六进制。不传密钥的方法使用默认密钥对。
 */
public class Sm2Util {
    /**
     * The no-key overloads use this public key for encrypt and verify, and the private key below
     * for decrypt and sign.
     */
    private static final String DEFAULT_PUBLIC_KEY = "04f6c99314b27b7b1c8188875f8c28f26347cfd3c6ba1bc1a2e8732f84b9e17b8"
            + "59d8d91d7c094a977210eedd46f815405047a32c4b5dabb67b9a63c00a56e89c2";
    private static final String DEFAULT_PRIVATE_KEY = "7de7a870fa2caca8792250d8c0c5683fe8b066b97dd4953fe0d98642d33adb5a";

    private static final ECDomainParameters DOMAIN;

    static {
        // Looked up once when the class loads; every key built by the helpers is bound to this
        // domain.
        X9ECParameters x9 = GMNamedCurves.getByName("sm2p256v1");
        DOMAIN = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
    }

    private static ECPublicKeyParameters publicKey(String hex) {
        // The hex is decoded to bytes and then to a curve point. Input that is not valid hex, or
        // not a point on this curve, throws here.
        return new ECPublicKeyParameters(DOMAIN.getCurve().decodePoint(Hex.decode(hex)), DOMAIN);
    }

    private static ECPrivateKeyParameters privateKey(String hex) {
        // Read as a base-16 number; non-hex input throws NumberFormatException.
        return new ECPrivateKeyParameters(new BigInteger(hex, 16), DOMAIN);
    }

    public static String encrypt(String plaintext) throws InvalidCipherTextException {
        return encryptWithKey(DEFAULT_PUBLIC_KEY, plaintext);
    }

    public static String encryptWithKey(String publicKey, String plaintext) throws InvalidCipherTextException {
        // Encryption and decryption both use the C1C3C2 order, so one's output matches the other's
        // input.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        // A fresh SecureRandom makes the ciphertext differ on every call, even for the same text.
        // The output holds a 65-byte point, a 32-byte SM3 hash and the message: "abc" gives 65 +
        // 32 + 3 = 100 bytes, or 200 hex characters.
        engine.init(true, new ParametersWithRandom(publicKey(publicKey), new SecureRandom()));
        byte[] data = plaintext.getBytes(StandardCharsets.UTF_8);
        return Hex.toHexString(engine.processBlock(data, 0, data.length));
    }

    public static String decrypt(String ciphertext) throws InvalidCipherTextException {
        return decryptWithKey(DEFAULT_PRIVATE_KEY, ciphertext);
    }

    public static String decryptWithKey(String privateKey, String ciphertext) throws InvalidCipherTextException {
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, privateKey(privateKey));
        // A ciphertext whose embedded hash does not match throws InvalidCipherTextException from
        // processBlock.
        byte[] data = Hex.decode(ciphertext);
        return new String(engine.processBlock(data, 0, data.length), StandardCharsets.UTF_8);
    }

    public static String sign(String plaintext) {
        return signWithKeyAndUid(DEFAULT_PRIVATE_KEY, null, plaintext);
    }

    public static String signWithUid(byte[] uid, String plaintext) {
        return signWithKeyAndUid(DEFAULT_PRIVATE_KEY, uid, plaintext);
    }

    public static String signWithKey(String privateKey, String plaintext) {
        return signWithKeyAndUid(privateKey, null, plaintext);
    }

    /**
     * uid 为空时使用 SM2 标准的默认用户标识 "1234567812345678"
     */
    public static String signWithKeyAndUid(String privateKey, byte[] uid, String plaintext) {
        SM2Signer signer = new SM2Signer();
        // Signing also draws fresh randomness, so two signatures of the same text differ, yet each
        // one verifies.
        CipherParameters key = new ParametersWithRandom(privateKey(privateKey), new SecureRandom());
        // A uid given here must be given again, byte for byte, to the verify call. Otherwise the
        // digest differs and verification returns false.
        signer.init(true, uid == null ? key : new ParametersWithID(key, uid));
        byte[] data = plaintext.getBytes(StandardCharsets.UTF_8);
        signer.update(data, 0, data.length);
        try {
            return Hex.toHexString(signer.generateSignature());
        } catch (Exception e) {
            // generateSignature declares a checked CryptoException. It is rethrown unchecked so
            // the sign methods declare none.
            throw new IllegalStateException(e);
        }
    }

    public static boolean verify(String plaintext, String sign) {
        return verifyWithKeyAndUid(DEFAULT_PUBLIC_KEY, null, plaintext, sign);
    }

    public static boolean verifyWithUid(byte[] uid, String plaintext, String sign) {
        return verifyWithKeyAndUid(DEFAULT_PUBLIC_KEY, uid, plaintext, sign);
    }

    public static boolean verifyWithKey(String publicKey, String plaintext, String sign) {
        return verifyWithKeyAndUid(publicKey, null, plaintext, sign);
    }

    public static boolean verifyWithKeyAndUid(String publicKey, byte[] uid, String plaintext, String sign) {
        SM2Signer signer = new SM2Signer();
        // The key is decoded before the try, so a malformed public key throws, while a malformed
        // signature is reported as false below.
        CipherParameters key = publicKey(publicKey);
        signer.init(false, uid == null ? key : new ParametersWithID(key, uid));
        byte[] data = plaintext.getBytes(StandardCharsets.UTF_8);
        signer.update(data, 0, data.length);
        try {
            return signer.verifySignature(Hex.decode(sign));
        } catch (Exception e) {
            // Any failure while decoding or checking the signature, such as bad hex, counts as a
            // failed verification.
            return false;
        }
    }
}

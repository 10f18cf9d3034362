/*
 * Calls the sm plugin through PluginManager as a caller would, and checks SM2 sealing, opening and
 * signatures, the SM3 digest, and SM4 with and without an iv. op flattens key/value arguments into
 * params and returns either the result or the failure message. Failed calls are therefore asserted
 * by their message text.
 */
package com.quaralia.sm.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The sm plugin as callers reach it: "sm.provider.operation" with the method and its fields. */
public class SmCryptoPluginTest extends AppTestBase {
    private static final String SERVER_KEY = "04f6c99314b27b7b1c8188875f8c28f26347cfd3c6ba1bc1a2e8732f84b9e17b8"
            + "59d8d91d7c094a977210eedd46f815405047a32c4b5dabb67b9a63c00a56e89c2";

    /** The result, or the failure's message. */
    private String op(String... fields) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        // out[0] is read straight after invoke, so op only sees actions that answer before invoke
        // returns; for any other action it returns null.
        String[] out = new String[1];
        PluginManager.getInstance().invoke(app, "sm.provider.operation", params, new ResponseCallback<JsonObject>() {
            public void onResponse(JsonObject data) { out[0] = data.get("result").getAsString(); }
            public void onFailure(int code, String message, JsonObject data) { out[0] = message; }
        });
        return out[0];
    }

    @Test
    public void sm2SealsForTheServersKeyAndSignaturesVerifyOnlyForTheirText() {
        String sealed = op("method", "encryptSM2", "plaintext", "Alice@2024", "pubk", SERVER_KEY);
        // decryptSM2 takes no key, yet opens text sealed for SERVER_KEY, so the plugin itself
        // holds the matching private key.
        assertEquals("Alice@2024", op("method", "decryptSM2", "ciphertext", sealed));
        // Changing the tail of the ciphertext makes decryption fail with this message instead of
        // giving wrong text.
        assertEquals("解密失败", op("method", "decryptSM2", "ciphertext", sealed.substring(0, sealed.length() - 2) + "00"));

        String sign = op("method", "signSM2", "plaintext", "lane 3", "uid", "alice");
        // signSM2 also takes no key, and its signature verifies against SERVER_KEY for the same
        // text and uid.
        assertEquals("1", op("method", "verifySignSM2", "plaintext", "lane 3", "sign", sign, "uid", "alice", "pubk", SERVER_KEY));
        assertEquals("0", op("method", "verifySignSM2", "plaintext", "lane 4", "sign", sign, "uid", "alice"));
        // Leaving out uid makes verification fail even for the text that was signed.
        assertEquals("0", op("method", "verifySignSM2", "plaintext", "lane 3", "sign", sign));
    }

    @Test
    public void sm3IsTheStandardDigestAndSm4OpensWithItsKeyAndIvOnly() {
        // A fixed digest for "abc", so any change to the hashing or its hex output shows up here.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", op("method", "encryptSM3", "plaintext", "abc"));

        String key = "0123456789abcdeffedcba9876543210", iv = "00112233445566778899aabbccddeeff";
        String ecb = op("method", "encryptSM4", "plaintext", "道路巡查 lane 3", "key", key);
        String cbc = op("method", "encryptSM4", "plaintext", "道路巡查 lane 3", "key", key, "iv", iv);
        // The same text and key give different output with and without iv, so the plugin changes
        // mode when iv is present.
        assertNotEquals(ecb, cbc);
        assertEquals("道路巡查 lane 3", op("method", "decryptSM4", "ciphertext", ecb, "key", key));
        assertEquals("道路巡查 lane 3", op("method", "decryptSM4", "ciphertext", cbc, "key", key, "iv", iv));
        // Without a key, decryption does not recover text sealed with key, although a keyless
        // encrypt and decrypt round-trip on the next line.
        assertNotEquals("道路巡查 lane 3", op("method", "decryptSM4", "ciphertext", cbc, "iv", iv));
        assertEquals("道路巡查 lane 3", op("method", "decryptSM4", "ciphertext", op("method", "encryptSM4", "plaintext", "道路巡查 lane 3")));
    }
}

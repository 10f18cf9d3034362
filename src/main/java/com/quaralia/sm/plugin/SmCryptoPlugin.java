/*
 * Dispatches a plugin call to one of seven SM2, SM3 or SM4 operations, chosen by the
 * case-insensitive "method" entry of the request map, and reports the outcome through the
 * callback. Each operation reads its inputs from fixed keys in the same map and runs only when the
 * checkNotNull gate on its main input passes. It then picks a Sm2Util, Sm3Util or Sm4Util call
 * according to whether the optional key, uid or iv entries are empty. The string that call returns
 * is wrapped as the "result" property of a new JsonObject, which is stored in the shared response
 * field and handed to onResponse.
 */
package com.quaralia.sm.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginAction;
import com.quaralia.sm.Sm2Util;
import com.quaralia.sm.Sm3Util;
import com.quaralia.sm.Sm4Util;
import com.google.gson.JsonObject;

import java.util.Map;

public class SmCryptoPlugin extends PluginAction {

    /**
     * Each operation replaces this with a new JsonObject just before calling onResponse; no method
     * here reads it back, so no reply depends on an earlier call.
     */
    private JsonObject response;

    @Override
    public void invoke(Context context, Map<String, String> data, ResponseCallback<JsonObject> callback) {
        // Nothing is dispatched unless the map passes checkNotNull. A missing "method" or one
        // matching none of the seven names goes to dataError, since equalsIgnoreCase(null) is
        // false; "ENCRYPTSM4" still selects encryptSM4.
        if (checkNotNull(data, callback)) {
            String method = data.get("method");
            if ("encryptSM2".equalsIgnoreCase(method)) {//sm2加密
                encryptSM2(data, callback);
            } else if ("decryptSM2".equalsIgnoreCase(method)) {//sm2解密
                decryptSM2(data, callback);
            } else if ("signSM2".equalsIgnoreCase(method)) {//sm2签名
                signSM2(data, callback);
            } else if ("verifySignSM2".equalsIgnoreCase(method)) {//sm2验签
                verifySignSM2(data, callback);
            } else if ("encryptSM3".equalsIgnoreCase(method)) {//sm3不可逆摘要
                encryptSM3(data, callback);
            } else if ("encryptSM4".equalsIgnoreCase(method)) {//sm4 加密
                encryptSM4(data, callback);
            } else if ("decryptSM4".equalsIgnoreCase(method)) {//sm4 解密
                decryptSM4(data, callback);
            } else {
                dataError(callback);
            }
        }
    }

    /**
     * sm2加密
     *
     * @param data
     * @param callback
     */
    private void encryptSM2(Map<String, String> data, ResponseCallback<JsonObject> callback) {
        // The input is read from "plaintext".
        String plaintext = data.get("plaintext");
        if (checkNotNull(plaintext, callback)) {
            String publicKey = data.get("pubk");
            String result = null;
            try {
                // An empty or absent "pubk" selects the keyless Sm2Util.encrypt; otherwise the
                // supplied public key is used.
                if (TextUtils.isEmpty(publicKey)) {
                    result = Sm2Util.encrypt(plaintext);
                } else {
                    result = Sm2Util.encryptWithKey(publicKey, plaintext);
                }
            } catch (Exception e) {
                // An Exception is only printed, so result stays null and the null check below
                // turns it into the 加密失败 failure.
                e.printStackTrace();
            } catch (Throwable e) {
                // Throwables that are not Exceptions are reported to the callback and then
                // rethrown, so the caller gets both the failure callback and the throwable.
                if (callback != null) {
                    callback.onFailure(-1, "加密失败", null);
                }
                throw e;
            }
            // With a null callback the outcome is dropped; a non-null result is sent as {"result":
            // result}.
            if (callback != null) {
                if (result != null) {
                    response = new JsonObject();
                    response.addProperty("result", result);
                    callback.onResponse(response);
                } else {
                    callback.onFailure(-1, "加密失败", null);
                }
            }
        }
    }

    /**
     * sm2解密
     *
     * @param data
     * @param callback
     */
    private void decryptSM2(Map<String, String> data, ResponseCallback<JsonObject> callback) {
        String ciphertext = data.get("ciphertext");
        if (checkNotNull(ciphertext, callback)) {
            String privateKey = data.get("prik");
            String result = null;
            try {
                // Mirrors encryptSM2: an empty "prik" uses Sm2Util.decrypt without a key,
                // otherwise decryptWithKey with the given private key.
                if (TextUtils.isEmpty(privateKey)) {
                    result = Sm2Util.decrypt(ciphertext);
                } else {
                    result = Sm2Util.decryptWithKey(privateKey, ciphertext);
                }
            } catch (Exception e) {
                // A caught Exception leaves result null and ends in the 解密失败 failure below; other
                // throwables are reported and rethrown by the next branch.
                e.printStackTrace();
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onFailure(-1, "解密失败", null);
                }
                throw e;
            }
            if (callback != null) {
                if (result != null) {
                    response = new JsonObject();
                    response.addProperty("result", result);
                    callback.onResponse(response);
                } else {
                    callback.onFailure(-1, "解密失败", null);
                }
            }
        }
    }

    /**
     * sm2签名
     *
     * @param data
     * @param callback
     */
    private void signSM2(Map<String, String> data, ResponseCallback<JsonObject> callback) {
        String plaintext = data.get("plaintext");
        if (checkNotNull(plaintext, callback)) {
            String privateKey = data.get("prik");
            String uid = data.get("uid");
            String result = null;
            // The four branches cover every empty/non-empty combination of "prik" and "uid"; a
            // non-empty uid is always passed through Strings.toByteArray before it reaches Sm2Util.
            try {
                if (TextUtils.isEmpty(privateKey) && TextUtils.isEmpty(uid)) {
                    result = Sm2Util.sign(plaintext);
                } else if (TextUtils.isEmpty(privateKey) && !TextUtils.isEmpty(uid)) {
                    result = Sm2Util.signWithUid(org.bouncycastle.util.Strings.toByteArray(uid), plaintext);
                } else if (!TextUtils.isEmpty(privateKey) && TextUtils.isEmpty(uid)) {
                    result = Sm2Util.signWithKey(privateKey, plaintext);
                } else {
                    result = Sm2Util.signWithKeyAndUid(privateKey, org.bouncycastle.util.Strings.toByteArray(uid), plaintext);
                }
            } catch (Exception e) {
                // Here the failure is reported and the method returns at once; throwables that are
                // not Exceptions are not caught and reach the caller without a callback.
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(-1, "签名失败", null);
                }
                return;
            }
            // An Exception from Sm2Util is reported to the callback through onFailure.
            response = new JsonObject();
            response.addProperty("result", result);
            // The response object is built even when callback is null, so the shared field is
            // updated either way.
            if (callback != null) {
                callback.onResponse(response);
            }
        }
    }

    /**
     * sm2验签
     *
     * @param data
     * @param callback
     */
    private void verifySignSM2(Map<String, String> data, ResponseCallback<JsonObject> callback) {
        String plaintext = data.get("plaintext");
        String sign = data.get("sign");
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty "sign" or "plaintext"
        // sends the request to dataError.
        if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(plaintext)) {
            String publicKey = data.get("pubk");
            String uid = data.get("uid");
            boolean valid = false;
            // Same four-way choice as signSM2, keyed on "pubk" and "uid"; for example, an empty
            // pubk with uid "abc" calls verifyWithUid with the bytes of "abc".
            if (TextUtils.isEmpty(publicKey) && TextUtils.isEmpty(uid)) {
                valid = Sm2Util.verify(plaintext, sign);
            } else if (TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(uid)) {
                valid = Sm2Util.verifyWithUid(org.bouncycastle.util.Strings.toByteArray(uid), plaintext, sign);
            } else if (!TextUtils.isEmpty(publicKey) && TextUtils.isEmpty(uid)) {
                valid = Sm2Util.verifyWithKey(publicKey, plaintext, sign);
            } else {
                valid = Sm2Util.verifyWithKeyAndUid(publicKey, org.bouncycastle.util.Strings.toByteArray(uid), plaintext, sign);
            }
            // There is no try block around the verification, so an exception from Sm2Util reaches
            // the caller and no callback is made.
            response = new JsonObject();
            // The boolean is encoded as the string "1" for a valid signature and "0" otherwise.
            response.addProperty("result", valid ? "1" : "0");
            if (callback != null) {
                callback.onResponse(response);
            }
        } else {
            dataError(callback);
        }

    }

    /**
     * sm3不可逆摘要
     *
     * @param data
     * @param callback
     */
    private void encryptSM3(Map<String, String> data, ResponseCallback<JsonObject> callback){
        String plaintext = data.get("plaintext");
        if (checkNotNull(plaintext, callback)){
            response = new JsonObject();
            // Sm3Util.hash is called outside any try block, so an exception from it propagates and
            // the callback is not invoked.
            String result = Sm3Util.hash(plaintext);
            response.addProperty("result", result);
            if (callback != null) {
                callback.onResponse(response);
            }
        }
    }

    /**
     * sm4加密
     * @param data
     * @param callback
     */
    private void encryptSM4(Map<String, String> data, ResponseCallback<JsonObject> callback){
        String plaintext = data.get("plaintext");
        if (checkNotNull(plaintext, callback)){
            String key = data.get("key");
            String iv = data.get("iv");
            String result = null;
            try {
                // Each branch passes "" in place of an empty or null key or iv and passes the
                // other value through unchanged. For example, key "k1" with no "iv" entry calls
                // Sm4Util.encrypt(plaintext, "k1", "").
                if (TextUtils.isEmpty(key) && TextUtils.isEmpty(iv)){
                    result = Sm4Util.encrypt(plaintext, "","");
                }else if(!TextUtils.isEmpty(key) && TextUtils.isEmpty(iv)){
                    result = Sm4Util.encrypt(plaintext, key, "");
                }else if(TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)){
                    result = Sm4Util.encrypt(plaintext, "", iv);
                }else{
                    result = Sm4Util.encrypt(plaintext, key, iv);
                }
            } catch (Exception e) {
                // As in encryptSM2, a caught Exception leaves result null and produces the 加密失败
                // failure below.
                e.printStackTrace();
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onFailure(-1, "加密失败", null);
                }
                throw e;
            }
            if (callback != null) {
                if (result != null) {
                    response = new JsonObject();
                    response.addProperty("result", result);
                    callback.onResponse(response);
                } else {
                    callback.onFailure(-1, "加密失败", null);
                }
            }
        }
    }

    /**
     * sm4解密
     * @param data
     * @param callback
     */
    private void decryptSM4(Map<String, String> data, ResponseCallback<JsonObject> callback){
        // SM4 decryption reads "ciphertext".
        String ciphertext = data.get("ciphertext");
        if (checkNotNull(ciphertext, callback)){
            String key = data.get("key");
            String iv = data.get("iv");
            String result = null;
            try {
                // Same handling as encryptSM4: key "k1" with iv "v1" calls
                // Sm4Util.decrypt(ciphertext, "k1", "v1"), and absent entries become "".
                if (TextUtils.isEmpty(key) && TextUtils.isEmpty(iv)){
                    result = Sm4Util.decrypt(ciphertext, "","");
                }else if(!TextUtils.isEmpty(key) && TextUtils.isEmpty(iv)){
                    result = Sm4Util.decrypt(ciphertext, key, "");
                }else if(TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)){
                    result = Sm4Util.decrypt(ciphertext, "", iv);
                }else{
                    result = Sm4Util.decrypt(ciphertext, key, iv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // Non-Exception throwables report 解密失败 and are then rethrown.
                if (callback != null) {
                    callback.onFailure(-1, "解密失败", null);
                }
                throw e;
            }
            if (callback != null) {
                if (result != null) {
                    response = new JsonObject();
                    response.addProperty("result", result);
                    callback.onResponse(response);
                } else {
                    callback.onFailure(-1, "解密失败", null);
                }
            }
        }
    }
}

/*
 * Middle step of the SM2 password change. It receives the encrypted old password as "result" and
 * asks the "sm.provider.operation" plugin to encrypt the new password the same way, adding the
 * cached "sm2-public-key" as "pubk" when present. Both values then go on through
 * EncryptResultCallback, and the callback field holds the original caller's callback that the
 * later steps answer.
 */
package com.quaralia.contact.plugin;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class PasswordEncryptCallback implements ResponseCallback<JsonObject> {
    final String newPassword;
    final Context context;
    final ResponseCallback callback;

    PasswordEncryptCallback(ContactPlugin plugin, String newPassword, Context context, ResponseCallback callback) {
        this.newPassword = newPassword;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(JsonObject data) {
        String oldPassword = data.get("result").getAsString();
        Map<String, String> arg = new HashMap<>();
        arg.put("method", "encryptSM2");
        arg.put("plaintext", newPassword);
        String s = CacheUtil.getString("sm2-public-key");
        if (!TextUtils.isEmpty(s)) {
            arg.put("pubk", s);
        }
        PluginManager.getInstance().invoke(context, "sm.provider.operation", arg, new EncryptResultCallback(this, oldPassword));
    }

    @Override
    public void onFailure(int code, @Nullable String msg, @Nullable JsonObject data) {
        if (callback != null) {
            // Reports code 0 with a fixed message and null data, so the provider's own code and
            // message are not passed on.
            callback.onFailure(0, "密码加密失败", null);
        }
    }
}

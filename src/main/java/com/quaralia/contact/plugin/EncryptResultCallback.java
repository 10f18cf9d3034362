/*
 * Last SM2 step: receives the provider's encryption of the new password as "result" and sends it,
 * with the already encrypted old password, to ContactService.updatePassword, whose outcome
 * EncryptedPasswordCallback forwards. An encryption failure reaches the original caller as code 0
 * with a fixed message, dropping the provider's code and message.
 */
package com.quaralia.contact.plugin;

import androidx.annotation.Nullable;

import com.quaralia.contact.api.ContactService;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.retry.RetryTransformers;
import com.google.gson.JsonObject;

class EncryptResultCallback implements ResponseCallback<JsonObject> {
    final PasswordEncryptCallback passwordCallback;
    final String encryptedOldPassword;

    EncryptResultCallback(PasswordEncryptCallback passwordCallback, String encryptedOldPassword) {
        this.passwordCallback = passwordCallback;
        this.encryptedOldPassword = encryptedOldPassword;
    }

    @Override
    public void onResponse(JsonObject data) {
        String newPassword = data.get("result").getAsString();
        ContactService.updatePassword(encryptedOldPassword, newPassword)
                .compose(RetryTransformers.defaultTransformer())
                .subscribe(new EncryptedPasswordCallback(this));
    }

    @Override
    public void onFailure(int code, @Nullable String msg, @Nullable JsonObject data) {
        if (passwordCallback.callback != null) {
            passwordCallback.callback.onFailure(0, "密码加密失败", null);
        }
    }
}

/*
 * Observes the SM2 password update and forwards its data to the original caller's callback,
 * reached through EncryptResultCallback and PasswordEncryptCallback. Failures are forwarded with
 * the code replaced by 0, and nothing is sent when that callback is null.
 */
package com.quaralia.contact.plugin;

import com.quaralia.core.net.observer.BaseDataObserver;
import com.google.gson.JsonObject;

class EncryptedPasswordCallback extends BaseDataObserver<JsonObject> {
    final EncryptResultCallback resultCallback;

    EncryptedPasswordCallback(EncryptResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    protected void handleData(JsonObject data) {
        if (resultCallback.passwordCallback.callback != null) {
            resultCallback.passwordCallback.callback.onResponse(data);
        }
    }

    @Override
    protected void handleFailure(int code, String message, JsonObject data) {
        if (resultCallback.passwordCallback.callback != null) {
            resultCallback.passwordCallback.callback.onFailure(0, message, data);
        }
    }
}

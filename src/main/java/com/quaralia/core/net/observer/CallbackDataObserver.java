/*
 * Forwards unwrapped payloads and failures to one ResponseCallback; with a null callback both are
 * dropped.
 */
package com.quaralia.core.net.observer;

import androidx.annotation.Nullable;

import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

public class CallbackDataObserver<T> extends BaseDataObserver<T> {
    protected ResponseCallback<T> callback;

    public CallbackDataObserver(ResponseCallback<T> callback) {
        super();
        this.callback = callback;
    }

    @Override
    protected void handleFailure(int code, String message, JsonObject errorBody) {
        if (callback != null) {
            callback.onFailure(code, message, errorBody);
        }
    }


    @Override
    protected void handleData(@Nullable T data) {
        if (callback != null) {
            callback.onResponse(data);
        }
    }

}

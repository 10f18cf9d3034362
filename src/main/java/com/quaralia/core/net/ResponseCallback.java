/*
 * Success delivers data to onResponse; failure delivers a code, a message and an optional JSON
 * body.
 */
package com.quaralia.core.net;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * 请求结果回调
 */
public interface ResponseCallback<T> {

    void onResponse(@Nullable T data);

    void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody);
}

/*
 * Unwraps a BaseData envelope. Status code 1 or 200 passes the custom payload to handleData; any
 * other code, or a missing status, goes to handleFailure. The subscribe and start hooks do
 * nothing.
 */
package com.quaralia.core.net.observer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.core.manager.observer.BaseObserver;
import com.quaralia.core.util.toast.ToastHelper;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

public abstract class BaseDataObserver<T> extends BaseObserver<BaseData<T>> {
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(int code, String message, JsonObject errorBody) {
        // The toast appears only when the inherited shouldShowLoading() is false and the message
        // is non-empty; handleFailure runs either way.
        if (!shouldShowLoading()) {
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.showToast(message);
            }
        }
        handleFailure(code, message, errorBody);
    }


    @Override
    public void onResponse(BaseData<T> response) {
        // A missing status is reported with code 200, a fixed parse-error text and no body.
        if (response.getStatus() == null) {
            handleFailure(200, "服务器响应数据格式错误或者数据解析失败", null);
            return;
        }
        if (response.getStatus().getCode() == 1 || response.getStatus().getCode() == 200) {
            handleData(response.getCustom());
        } else {
            handleFailure(response.getStatus().getCode(), response.getStatus().getText(), response.toJsonObject());
        }
    }

    protected abstract void handleFailure(int code, String message, JsonObject errorBody);

    protected abstract void handleData(@Nullable T data);

}

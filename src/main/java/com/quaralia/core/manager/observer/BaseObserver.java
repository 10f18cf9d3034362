/*
 * Subclasses implement RequestCallback's onResponse and onFailure, and may override
 * shouldShowLoading and getRequestTag. onError logs through Logger under that tag before it builds
 * the failure arguments. onComplete is empty, so a stream that completes without onNext produces
 * no callback.
 */
package com.quaralia.core.manager.observer;

import com.quaralia.core.app.Logger;
import com.quaralia.core.net.callback.RequestCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * RxJava 的 Observer，把结果转给 RequestCallback：onNext 给 onResponse，onError 给 onFailure
 */
public abstract class BaseObserver<T> implements Observer<T>, RequestCallback<T> {

    @Override
    public void onNext(T t) {
        onResponse(t);
    }

    /**
     * HTTP 错误给出其状态码和可解析的错误体（有 status.text 时用作消息），其他异常给出 -1 和异常消息
     */
    @Override
    public void onError(Throwable e) {
        Logger.logError(getRequestTag(), e.getMessage(), e);
        int code = -1;
        String message = e.getMessage();
        JsonObject errorBody = null;
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            try {
                ResponseBody body = ((HttpException) e).response().errorBody();
                if (body != null) {
                    // Any parse or lookup failure here is swallowed, and the values set so far are
                    // kept. For example, a 500 with a non-JSON body reports code 500, the
                    // exception's message and a null errorBody; a JSON body without status.text
                    // keeps the parsed errorBody but the exception's message.
                    errorBody = JsonParser.parseString(body.string()).getAsJsonObject();
                    message = errorBody.getAsJsonObject("status").get("text").getAsString();
                }
            } catch (Exception ignored) {
            }
        }
        onFailure(code, message, errorBody);
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求是否自带加载提示；不带时失败消息以 Toast 提示
     */
    protected boolean shouldShowLoading() {
        return false;
    }

    /**
     * 请求的标识，用于日志
     */
    protected String getRequestTag() {
        return "";
    }
}

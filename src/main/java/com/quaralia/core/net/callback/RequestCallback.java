package com.quaralia.core.net.callback;

import com.google.gson.JsonObject;

public interface RequestCallback<T> {
    /**
     * 执行 RxJava 的 onSubscribe 方法时回调
     */
    void onSubscribe(io.reactivex.disposables.Disposable d);

    /**
     * 执行 RxJava 的 onStart 方法时回调
     */
    void onStart();

    /**
     * 执行 RxJava 的 onNext 方法时回调
     */
    void onResponse(T data);

    /**
     * 执行 RxJava 的 onError 方法时回调
     */
    void onFailure(int code, String message, JsonObject errorBody);

}

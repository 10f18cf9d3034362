/*
 * Receives a background task's outcome through one of two methods, the result on success or the
 * throwable on failure.
 */
package com.quaralia.core.common.callback;

/**
 * 后台任务的结果回调，在主线程调用
 */
public interface AsyncCallback<T> {
    void onSuccess(T result);

    void onFailed(Throwable throwable);
}

package com.quaralia.core.net.callback;

/**
 * 请求生命周期监听
 *
 */

public interface RequestLifecycle {

    /**
     * 当请求开启时回调，onSubscribe 方法之后
     */
    void onStart();

    /**
     * 当请求有了结果时回调，仅会调用一次
     */
    void onFinally();
}

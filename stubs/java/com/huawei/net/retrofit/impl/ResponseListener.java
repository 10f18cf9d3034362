package com.huawei.net.retrofit.impl;

/**
 * Stand-in for the Huawei Holosens SDK's request listener: the real SDK is not served.
 */
public interface ResponseListener {
    void onSuccess(String result);

    void onFailed(Throwable throwable);
}

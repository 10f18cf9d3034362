package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's init listener: the real SDK is not served. Code 0 is
 * success.
 */
public interface InitListener {
    void onInit(int code);
}

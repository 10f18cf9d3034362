package com.quaralia.vivo;

/**
 * vivo 推送开关的结果，state 为 0 表示成功
 */
public interface VivoPushListener {
    void onStateChanged(int state);
}

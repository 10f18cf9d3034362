/*
 * Callback a signing pad uses to report that a new stroke has begun.
 */
package com.quaralia.epointhandwrite.adapter;

/**
 * 签名板事件：每开始一笔时回调
 */
public interface SignListener {
    void onSignStart();
}

package com.quaralia.app.presenter;

/**
 * 事件总线上的消息类型
 */
public class EventCodes {
    /**
     * 最近联系人有变动，ContactFragment 收到后刷新
     */
    public static final int RECENT_CONTACT_CHANGED = 10;
}

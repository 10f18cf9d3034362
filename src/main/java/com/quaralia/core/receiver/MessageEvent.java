/*
 * Mutable event holder. The one-argument constructor leaves data null, so subscribers must check
 * it for null.
 */
package com.quaralia.core.receiver;

import java.util.Map;

/**
 * EventBus消息：type为消息类型，data为附带参数
 */
public class MessageEvent {
    public int type;
    public Map<String, Object> data;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }
}

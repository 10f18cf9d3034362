/*
 * Keeps both arrays as passed, without copying them or checking that their lengths match.
 */
package com.quaralia.mqttshell;

/**
 * 连接后要订阅的主题，qos 与 topics 按下标一一对应
 */
public class MqttSubscription {
    public final String[] topics;
    public final int[] qos;

    public MqttSubscription(String[] topics, int[] qos) {
        this.topics = topics;
        this.qos = qos;
    }
}

/*
 * Plain data holder for message service settings; all fields are public and unchecked.
 */
package com.quaralia.message.bean;

/**
 * 消息服务配置：REST 地址、渠道和 MQTT 服务
 */
public class MessageConfigBean {
    public String channelid;
    public String messageresturl;
    public String mqttserveruri;
    public String username;
    public String password;
}

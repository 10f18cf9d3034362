/*
 * Holds the process-wide message configuration and the MQTT connection for the current user. The
 * constructor loads the channel id, REST URL and MQTT URI from CacheUtil into a MessageConfigBean,
 * which MessageApi and getMqttClient read later. getMqttClient lazily builds a connection from
 * that config and the user info, and subscribes it to the user's own topic.
 */
package com.quaralia.message.manager;

import android.text.TextUtils;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.common.app.UriChecker;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.message.bean.MessageConfigBean;
import com.quaralia.mqttshell.MqttConnection;
import com.quaralia.mqttshell.MqttSubscription;

import org.json.JSONObject;

import java.util.UUID;

public class MessageManager {

    private static MessageManager instance;

    private MqttConnection mqttClient;

    private MessageConfigBean config;

    private MessageManager() {
        initConfig();
    }

    /**
     * Joins userguid and device id with "_", so "u1" and "d9" give "u1_d9". An empty device id is
     * replaced by a random UUID, which gives a different id on each build. Returns null when there
     * is no userguid.
     */
    private String buildClientId() {
        JSONObject jsonObject = AppConfig.getInstance().getUserInfo();
        String userGuid = jsonObject.optString("userguid");
        if (TextUtils.isEmpty(userGuid)) {
            return null;
        }
        String deviceId = DeviceUtil.getDeviceId(ImageOptions.getApplication());
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        return userGuid + "_" + deviceId;
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    public void setMqttClient(MqttConnection mqttClient) {
        this.mqttClient = mqttClient;
    }

    public MqttConnection getMqttClient() {
        // A connection is built when none exists or when AppConfig reports no login, and it
        // replaces the one held. Each guard below returns null and leaves the field unchanged.
        if (mqttClient == null || !AppConfig.getInstance().isLoggedIn()) {
            if (config == null) {
                return null;
            }
            String clientId = buildClientId();
            if (TextUtils.isEmpty(clientId)) {
                return null;
            }
            String mqttServerUri = config.mqttserveruri;
            if (!UriChecker.isValid(mqttServerUri)) {
                return null;
            }
            JSONObject jsonObject = AppConfig.getInstance().getUserInfo();
            String userGuid = jsonObject.optString("userguid");
            if (TextUtils.isEmpty(userGuid)) {
                return null;
            }
            String username = config.username;
            String password = config.password;
            // Subscribes to one topic per user, "topic-common-message-" plus userguid, at QoS 1
            // (at-least-once delivery).
            String[] topics = {"topic-common-message-" + userGuid};
            int[] qos = {1};
            this.mqttClient = new MqttConnection(mqttServerUri, clientId, username, password);
            this.mqttClient.setLogDir(CacheDirectory.getLogPath() + "mqtt/");
            mqttClient.setAutoReconnect(true);
            mqttClient.setSubscription(new MqttSubscription(topics, qos));
        }
        return mqttClient;
    }

    /**
     * Calling this again re-reads the cached values into a new config. MessageApi uses it from its
     * next request, while an existing MQTT client keeps the values it was built with.
     */
    public void initConfig() {
        MessageConfigBean config = new MessageConfigBean();
        config.username = "MQTT_USERNAME";
        config.password = "MQTT_PASSWORD";
        config.channelid = CacheUtil.getValue("message-channel-id");
        config.messageresturl = CacheUtil.getValue("message-rest-url");
        config.mqttserveruri = CacheUtil.getValue("message-mqtt-uri");
        setConfig(config);
    }

    public void setConfig(MessageConfigBean config) {
        this.config = config;
    }

    /**
     * Never returns null: after setConfig(null), a config of empty strings is created and kept,
     * and getBaseUrl then returns an empty URL.
     */
    public MessageConfigBean getConfig() {
        if (config == null) {
            config = new MessageConfigBean();
            config.channelid = "";
            config.messageresturl = "";
            config.mqttserveruri = "";
            config.password = "";
            config.username = "";
        }
        return config;
    }

}

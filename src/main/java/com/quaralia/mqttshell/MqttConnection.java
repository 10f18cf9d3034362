/*
 * Wraps one Paho asynchronous MQTT client. connect stores the listener, builds the client on first
 * use with file or memory persistence and registers this object as its callback, then starts a
 * connection if none is up. On every completed connect, including automatic reconnects,
 * connectComplete subscribes to the configured topics, and messageArrived hands each message to
 * the listener. disconnect closes the client and drops it, so the next connect builds a fresh one.
 */
package com.quaralia.mqttshell;

import android.text.TextUtils;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

/**
 * 一条 MQTT 连接（Paho 异步客户端）。连上（含自动重连）后订阅 setSubscription 给出的主题，
 * 收到的消息交给 connect 时传入的监听。
 */
public class MqttConnection implements MqttCallbackExtended {
    private final String serverUri;
    private final String clientId;
    private final String username;
    private final String password;
    /**
     * logDir is read only when a new client is built.
     */
    private String logDir;
    private boolean autoReconnect;
    /**
     * Read again on each connectComplete, so a new subscription applies from the next connect or
     * reconnect.
     */
    private MqttSubscription subscription;
    private MqttAsyncClient client;
    /**
     * Replaced on every connect call; the latest listener gets all messages.
     */
    private IMqttMessageListener listener;

    public MqttConnection(String serverUri, String clientId, String username, String password) {
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.username = username;
        this.password = password;
    }

    /**
     * 未送达消息的持久化目录；不设置时保存在内存
     */
    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public void setSubscription(MqttSubscription subscription) {
        this.subscription = subscription;
    }

    public synchronized void connect(IMqttMessageListener listener) throws MqttException {
        this.listener = listener;
        // The client survives repeated connect calls; only disconnect clears it.
        if (client == null) {
            MqttClientPersistence persistence = TextUtils.isEmpty(logDir) ? new MemoryPersistence() : new MqttDefaultFilePersistence(logDir);
            client = new MqttAsyncClient(serverUri, clientId, persistence);
            client.setCallback(this);
        }
        // Calling connect on a client that is already connected only swaps the listener.
        if (!client.isConnected()) {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(autoReconnect);
            if (!TextUtils.isEmpty(username)) {
                options.setUserName(username);
                // A username without a password sends an empty password.
                options.setPassword(password == null ? new char[0] : password.toCharArray());
            }
            // 首次连接失败时 Paho 不会自动重连：打开自动重连时交给它的重连周期
            final MqttAsyncClient current = client;
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // The check client == current stops retries once disconnect has dropped this
                    // client or a later connect has built another.
                    if (autoReconnect && client == current) {
                        try {
                            current.reconnect();
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public synchronized boolean isConnected() {
        return client != null && client.isConnected();
    }

    public synchronized void disconnect() {
        if (client != null) {
            try {
                // A connected client is disconnected gracefully and waited for; otherwise it is
                // torn down at once with zero timeouts.
                if (client.isConnected()) {
                    client.disconnect().waitForCompletion();
                } else {
                    client.disconnectForcibly(0, 0, false);
                }
                client.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            // Cleared even when closing fails, so a later connect always starts from a new client.
            client = null;
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        MqttAsyncClient current = client;
        // Nothing is subscribed without a subscription or with an empty topic list; the topics and
        // their qos values are passed together.
        if (current != null && subscription != null && subscription.topics.length > 0) {
            try {
                current.subscribe(subscription.topics, subscription.qos);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        // If connect was given a null listener, messages are dropped.
        if (listener != null) {
            listener.messageArrived(topic, message);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}

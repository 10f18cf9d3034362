package com.huawei.hms.push;

/**
 * Stand-in for the Huawei HMS push SDK's message: the real SDK is not served. Holds the
 * pass-through data (a JSON string).
 */
public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

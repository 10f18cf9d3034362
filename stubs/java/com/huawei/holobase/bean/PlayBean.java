package com.huawei.holobase.bean;

/**
 * Stand-in for the Huawei Holosens SDK's play bean: the real SDK is not served. One channel to
 * play, handed to the player screen as JSON.
 */
public class PlayBean {
    public int type;
    public String deviceId;
    public String channelId;
    public String channelName;
    public String accessProtocol;
    /** 1 online, 0 offline */
    public int channelState;

    public PlayBean(int type, String deviceId, String channelId, String channelName, String accessProtocol, int channelState) {
        this.type = type;
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.channelName = channelName;
        this.accessProtocol = accessProtocol;
        this.channelState = channelState;
    }
}

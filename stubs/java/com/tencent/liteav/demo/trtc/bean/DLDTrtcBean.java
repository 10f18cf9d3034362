package com.tencent.liteav.demo.trtc.bean;

import java.io.Serializable;

/**
 * Stand-in for the Tencent TRTC SDK's call message bean: the real SDK is not served. The push
 * message of a video call; title holds a Title as JSON.
 */
public class DLDTrtcBean {
    public String typeid;
    public String typename;
    public String title;

    public static class Title implements Serializable {
        /** "ask" or "hangup" */
        public String action;
        public String username;
        public String roomid;
        public String targetusersig;
        /** epoch milliseconds */
        public String sendTime;
        public String vaildDate;
    }
}

/*
 * Holds the event type codes posted on the EventBus, the brand suffixes appended to cached push
 * tokens, and the cache keys.
 */
package com.quaralia.epointpush.util;

public class Constants {
    /**
     * 透传消息
     */
    public static final int TYPE_MESSAGE_TRANSPARENT = 24577;
    /**
     * 通知栏消息到达
     */
    public static final int TYPE_MESSAGE_NORIFICATIONBAR_ARRIVE = TYPE_MESSAGE_TRANSPARENT + 1;
    /**
     * The codes are consecutive: transparent is 24577, arrival 24578, click 24579 and token 24580.
     */
    public static final int TYPE_MESSAGE_NORIFICATIONBAR_CLICK = TYPE_MESSAGE_NORIFICATIONBAR_ARRIVE + 1;
    /**
     * 获取推送token
     */
    public static final int TYPE_MESSAGE_TOKEN_GET = TYPE_MESSAGE_NORIFICATIONBAR_CLICK + 1;

    /**
     * Each suffix begins with ';' to separate it from the raw token, as in "abc;huawei".
     */
    public static final String OS_HUAWEI = ";huawei";
    public static final String OS_XIAOMI = ";xiaomi";
    public static final String OS_MEIZU = ";meizu";
    public static final String OS_OPPO = ";oppo";
    public static final String OS_VIVO = ";vivo";

    public static final String EPOINT_PUSH_TOKEN = "epointPushToken";
    public static final String EPOINT_PUSH_STATUS = "epointPushStatus";
}

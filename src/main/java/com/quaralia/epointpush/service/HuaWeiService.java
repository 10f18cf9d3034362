/*
 * Relays HMS push callbacks to the rest of the app. Each pass-through message is parsed into a
 * send type plus string fields and posted on the default EventBus, and its raw data is also
 * forwarded to the community module. Each non-empty new token is cached with a brand suffix. An
 * event is posted when the token differs from the cached one, and the token is handed to both the
 * instant-messaging and community modules.
 */
package com.quaralia.epointpush.service;

import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.epointpush.util.CCIMUtil;
import com.quaralia.epointpush.util.Constants;
import com.quaralia.epointpush.util.PenetrateParser;
import com.quaralia.epointpush.util.RongyUtil;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HuaWeiService extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // 透传消息
        MessageEvent messageEvent = new MessageEvent(Constants.TYPE_MESSAGE_TRANSPARENT);
        Pair<Integer, HashMap<String, String>> pair = PenetrateParser.parse(remoteMessage.getData());
        // Capacity is one more than the parsed field count, leaving room for the extra send_type
        // entry; parse always returns a non-null map, so size() is reached even for unparseable
        // data.
        Map<String, Object> hashMap = new HashMap<>(1 + pair.second.size());
        hashMap.putAll(pair.second);
        hashMap.put("send_type", pair.first);
        messageEvent.data = hashMap;
        EventBus.getDefault().post(messageEvent);
        if (remoteMessage != null && !TextUtils.isEmpty(remoteMessage.getData())) {
            RongyUtil.dealNotification(this, "3", remoteMessage.getData());
        }
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    /**
     * 收到新的推送token时缓存并通知
     *
     * @param s 华为推送token
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        if (!TextUtils.isEmpty(s)) {
            String tmpToken = CacheUtil.get(Constants.EPOINT_PUSH_TOKEN);
            if (TextUtils.isEmpty(tmpToken)) {
                // Stored as token plus OS_HUAWEI, so a new token "abc" is cached as "abc;huawei".
                CacheUtil.put(Constants.EPOINT_PUSH_TOKEN, s + Constants.OS_HUAWEI);
                MessageEvent messageEvent = new MessageEvent(
                        Constants.TYPE_MESSAGE_TOKEN_GET);
                EventBus.getDefault().post(messageEvent);
            } else {
                // Prefix test against the suffixed cached value: with "abc;huawei" cached, a new
                // token "abc" changes nothing and posts no event, while "xyz" replaces the entry
                // with "xyz;huawei" and posts TYPE_MESSAGE_TOKEN_GET.
                if (!tmpToken.startsWith(s)) {
                    CacheUtil.put(Constants.EPOINT_PUSH_TOKEN, s + Constants.OS_HUAWEI);
                    MessageEvent messageEvent = new MessageEvent(
                            Constants.TYPE_MESSAGE_TOKEN_GET);
                    EventBus.getDefault().post(messageEvent);
                }
            }
            // Both modules receive the bare token on every non-empty callback, even when the cache
            // was left unchanged.
            CCIMUtil.setPushToken(this, s);
            RongyUtil.setPushToken(this, s);
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

}

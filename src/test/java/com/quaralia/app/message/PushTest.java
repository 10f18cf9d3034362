package com.quaralia.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.dld.view.DLDMainActivity;
import com.quaralia.epointpush.service.HuaWeiService;
import com.quaralia.message.plugin.MessagePlugin;
import com.quaralia.workplatform.dld.shanghai.R;
import com.tencent.liteav.demo.trtc.TRTCMainActivity;
import com.tencent.liteav.demo.trtc.TRTCNewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;

import stubserver.MessageHandlers;

/** Push: the vendor token reaches the message server; messages pushed to the list; the video call. */
public class PushTest extends MessageTestBase {

    /** What the message plugin posts for a message that arrived over MQTT. */
    private static void mqtt(String message) {
        Map<String, Object> data = new HashMap<>();
        data.put("topic", "topic-common-message-u-alice");
        data.put("message", message);
        EventBus.getDefault().post(new MessageEvent(MessagePlugin.TYPE_MQTT_MESSAGE, data));
    }

    @Test
    public void aNewHuaweiTokenIsRegisteredAsTheDeviceNumber() {
        ShadowBuild.setManufacturer("HUAWEI");
        Robolectric.buildActivity(DLDMainActivity.class).setup();
        Robolectric.setupService(HuaWeiService.class).onNewToken("hw-token-1");
        waitFor("the device number on the server", () -> "hw-token-1;huawei".equals(MessageHandlers.typeOf(server, "u-alice", "notice").get("devicenumber").getAsString()));
        assertEquals("1", CacheUtil.get("epointPushStatus"));
    }

    @Test
    public void aPushedMessageAppearsWithoutARefresh() {
        DLDMainActivity main = Robolectric.buildActivity(DLDMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_module);
        waitFor("the server's message types", () -> MessageListTest.row(list, "To-dos") != null);
        JsonObject sent = MessageHandlers.send(server, "u-alice", "todo", "Check the pumps");
        mqtt(sent.toString());
        waitFor("the pushed message", () -> MessageListTest.texts(MessageListTest.row(list, "To-dos")).contains("Check the pumps"));
        assertTrue(MessageListTest.texts(MessageListTest.row(list, "To-dos")).endsWith("|2|"));
    }

    @Test
    public void anAskedVideoCallRingsAndOpensTheCallOrCloses() throws Exception {
        Robolectric.buildActivity(DLDMainActivity.class).setup();
        JsonObject title = new JsonObject(), call = new JsonObject();
        title.addProperty("action", "ask");
        title.addProperty("username", "Bob Li");
        title.addProperty("roomid", "4711");
        title.addProperty("targetusersig", "sig-1");
        call.addProperty("typeid", "qqvideocall");
        call.addProperty("title", title.toString());
        mqtt(call.toString());
        waitFor("the call notification", () -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size() > 0);
        Notification ring = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent intent = shadowOf(ring.fullScreenIntent).getSavedIntent();

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TRTCNewActivity accept = Robolectric.buildActivity(TRTCNewActivity.class, intent).setup().get();
        accept.findViewById(R.id.ll_hold_on).performClick();
        Intent room = shadowOf(accept).getNextStartedActivity();
        assertEquals(TRTCMainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(4711, room.getIntExtra("room_id", 0));
        assertEquals("alice", room.getStringExtra("user_id"));

        TRTCNewActivity refuse = Robolectric.buildActivity(TRTCNewActivity.class, intent).setup().get();
        refuse.findViewById(R.id.ll_hold_off).performClick();
        assertTrue(refuse.isFinishing());
    }
}

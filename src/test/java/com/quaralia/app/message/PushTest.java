/*
 * Checks how pushes reach the app: a Huawei token registered on the message server and cleared
 * again, and Huawei data messages turned into EventBus events. It also covers a message published
 * on a local MQTT broker shown in the message list, and a video call request that rings and then
 * opens or closes the call screen. mqtt() posts the MessageEvent the message plugin posts for an
 * MQTT message, so the call test needs no broker. The broker test starts a Moquette Server, which
 * stopBroker() stops after each test.
 */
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
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.dld.view.DLDMainActivity;
import com.quaralia.epointpush.service.HuaWeiService;
import com.huawei.hms.push.RemoteMessage;
import com.quaralia.message.plugin.MessagePlugin;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.workplatform.dld.shanghai.R;
import com.tencent.liteav.demo.trtc.TRTCMainActivity;
import com.tencent.liteav.demo.trtc.TRTCNewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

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
        // The server stores the token joined to the vendor name with a semicolon,
        // hw-token-1;huawei, as the device number, and the local push status becomes 1.
        waitFor("the device number on the server", () -> "hw-token-1;huawei".equals(MessageHandlers.typeOf(server, "u-alice", "notice").get("devicenumber").getAsString()));
        assertEquals("1", CacheUtil.get("epointPushStatus"));

        // logout (AppApplication.quitLogin: issqueezed) resets the local state only; a full unregister clears the server's
        Map<String, String> params = new HashMap<>();
        params.put("method", "unRegisterPush");
        params.put("issqueezed", "1");
        PluginManager.getInstance().invoke(app, "epointpush.provider.operation", params, null);
        assertEquals("0", CacheUtil.get("epointPushStatus"));
        // The same map is sent again without issqueezed, so the second call is the full
        // unregister.
        params.remove("issqueezed");
        PluginManager.getInstance().invoke(app, "epointpush.provider.operation", params, null);
        waitFor("the device number cleared", () -> "clean".equals(MessageHandlers.typeOf(server, "u-alice", "notice").get("devicenumber").getAsString()));
    }

    /** Records the events the app posts on EventBus. */
    public static class Events {
        /**
         * A CopyOnWriteArrayList, so the test thread can read what a posting thread adds.
         */
        final List<MessageEvent> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            posted.add(event);
        }
    }

    @Test
    public void aHuaweiDataMessageIsPostedAsAPassThroughEvent() {
        Events events = new Events();
        // Registered only around the two calls and unregistered in finally, so the recorder is not
        // left on the shared default bus for later tests even if a call throws.
        EventBus.getDefault().register(events);
        try {
            HuaWeiService service = Robolectric.setupService(HuaWeiService.class);
            // The penetrate_content fields are flattened into the event's data next to send_type,
            // as the asserts below check.
            service.onMessageReceived(new RemoteMessage("{\"send_type\":1,\"penetrate_content\":{\"content\":\"Check the pumps\",\"typeid\":\"todo\"}}"));
            service.onMessageReceived(new RemoteMessage("{\"send_type\":"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(2, events.posted.size());
        assertEquals(24577, events.posted.get(0).type);
        assertEquals("Check the pumps", events.posted.get(0).data.get("content"));
        assertEquals("todo", events.posted.get(0).data.get("typeid"));
        // send_type arrives as an Integer 1, not as a string.
        assertEquals(1, events.posted.get(0).data.get("send_type"));
        // a payload that is no JSON still arrives, as send_type 3 with nothing else
        assertEquals(24577, events.posted.get(1).type);
        assertEquals(Collections.singletonMap("send_type", 3), events.posted.get(1).data);
    }

    /** The message server's broker: MQTT on loopback, on the port of the app param message-mqtt-uri. */
    private Server broker;

    @After
    public void stopBroker() {
        // Null when a test did not start a broker, since each test runs on a fresh instance;
        // stopping frees the port for the next test.
        if (broker != null) {
            broker.stopServer();
        }
    }

    @Test
    public void aMessagePublishedOnTheBrokerAppearsWithoutARefreshUntilLogout() throws Exception {
        Properties config = new Properties();
        config.setProperty(IConfig.HOST_PROPERTY_NAME, InetAddress.getLoopbackAddress().getHostAddress());
        // The port comes from the message-mqtt-uri cached at login, so the app connects to this
        // broker with no other setup.
        config.setProperty(IConfig.PORT_PROPERTY_NAME, String.valueOf(URI.create(CacheUtil.getValue("message-mqtt-uri")).getPort()));
        config.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        // Anonymous clients are allowed so the app needs no broker credentials, and persistence is
        // off so sessions stay in memory.
        config.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        config.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        List<String> subscriptions = new CopyOnWriteArrayList<>();
        broker = new Server();
        broker.startServer(new MemoryConfig(config), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage subscribe) {
                // Each subscription is kept as client id, topic filter and QoS joined by spaces,
                // the form the wait below compares with.
                subscriptions.add(subscribe.getClientID() + " " + subscribe.getTopicFilter() + " " + subscribe.getRequestedQos().value());
            }
        }));

        DLDMainActivity main = Robolectric.buildActivity(DLDMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_module);
        waitFor("the server's message types", () -> MessageListTest.row(list, "To-dos") != null);
        // The app's client id is the user id, an underscore and the device id.
        String clientId = "u-alice_" + DeviceUtil.getDeviceId(app);
        String subscription = clientId + " topic-common-message-u-alice 1";
        // The app must be subscribed before the publish, because the broker delivers a message
        // that is not retained only to clients already subscribed.
        waitFor("the app's subscription on the broker", () -> subscriptions.contains(subscription));

        // The message is stored on the stub server first, and its JSON as returned there becomes
        // the payload the broker pushes.
        JsonObject sent = MessageHandlers.send(server, "u-alice", "todo", "Check the pumps");
        // Published as client message-server with QoS 1 on the user's topic, the one the app
        // subscribed to with QoS 1.
        broker.internalPublish(MqttMessageBuilders.publish().topicName("topic-common-message-u-alice").qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(sent.toString(), StandardCharsets.UTF_8)).build(), "message-server");
        waitFor("the pushed message", () -> MessageListTest.texts(MessageListTest.row(list, "To-dos")).contains("Check the pumps"));
        // The To-dos row's last visible text is its unread count, now 2: the one unread to-do plus
        // the pushed one.
        assertTrue(MessageListTest.texts(MessageListTest.row(list, "To-dos")).endsWith("|2|"));

        // logout (AppApplication.quitLogin) unregisters the MQTT push
        Map<String, String> params = new HashMap<>();
        params.put("method", "unRegisterMqttPush");
        PluginManager.getInstance().invoke(app, "message.provider.serverOperation", params, null);
        waitFor("the app off the broker", () -> broker.listConnectedClients().stream().noneMatch(c -> c.getClientID().equals(clientId)));
    }

    @Test
    public void anAskedVideoCallRingsAndOpensTheCallOrCloses() throws Exception {
        Robolectric.buildActivity(DLDMainActivity.class).setup();
        // The call details travel as a JSON string inside the title field of a qqvideocall
        // message.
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
        // The notification's full-screen intent opens the call screen, and its saved intent is
        // reused for both screens below.
        Intent intent = shadowOf(ring.fullScreenIntent).getSavedIntent();

        // Gives every media source a 1000 ms duration and no preparation delay, so media the call
        // screen sets up can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        TRTCNewActivity accept = Robolectric.buildActivity(TRTCNewActivity.class, intent).setup().get();
        accept.findViewById(R.id.ll_hold_on).performClick();
        Intent room = shadowOf(accept).getNextStartedActivity();
        assertEquals(TRTCMainActivity.class.getName(), room.getComponent().getClassName());
        // The room id sent as the string 4711 arrives as an int extra, and the user id is the
        // login id alice.
        assertEquals(4711, room.getIntExtra("room_id", 0));
        assertEquals("alice", room.getStringExtra("user_id"));
        assertEquals(1400000001, room.getIntExtra("sdk_app_id", 0)); // the platform's trtc_appid

        TRTCNewActivity refuse = Robolectric.buildActivity(TRTCNewActivity.class, intent).setup().get();
        refuse.findViewById(R.id.ll_hold_off).performClick();
        assertTrue(refuse.isFinishing());
    }
}

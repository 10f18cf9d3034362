/*
 * Tests MessageSetActivity, the settings of one message type, and NotificationSettingActivity
 * against the stub server and the local cache. settings() opens the per-type screen and lets its
 * delayed server read run. Each switch or row is then clicked and waitFor polls the type's state
 * on the server, while the app-wide switches are checked in CacheUtil at once.
 */
package com.quaralia.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quaralia.app.device.AppUrls;
import com.quaralia.app.view.MessageSetActivity;
import com.quaralia.app.view.NotificationSettingActivity;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.Supplier;

import stubserver.MessageHandlers;

/** One type's settings (MessageSetActivity) and the notification settings with per-type switches. */
public class MessageSettingsTest extends MessageTestBase {

    private MessageSetActivity settings(String typeid) {
        MessageSetActivity set = Robolectric.buildActivity(MessageSetActivity.class,
                new Intent(app, MessageSetActivity.class).putExtra("typeid", typeid)).setup().get();
        // the server's settings are read 200 ms after the local ones
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return set;
    }

    @Test
    public void pinDoNotDisturbIgnoreAllAndClearActOnTheType() {
        // Reads the notice type from the server again on every get(), so each wait sees the
        // current state.
        Supplier<JsonObject> notice = () -> MessageHandlers.typeOf(server, "u-alice", "notice");
        MessageSetActivity set = settings("notice");
        ((SwitchButton) set.findViewById(R.id.tb_message_top)).performClick();
        waitFor("pinned", () -> notice.get().get("istop").getAsInt() == 1);
        ((SwitchButton) set.findViewById(R.id.tb_message_nodisturb)).performClick();
        waitFor("no disturb", () -> notice.get().get("isenable").getAsInt() == 0);

        set.findViewById(R.id.rl_ingnore_all).performClick();
        // Ignore all marks the type's messages read on the server and closes the screen with
        // result code 2.
        waitFor("all read", () -> notice.get().get("unread").getAsInt() == 0 && set.isFinishing());
        assertEquals(2, shadowOf(set).getResultCode());

        // A second screen is needed because the first one has finished.
        MessageSetActivity clear = settings("notice");
        clear.findViewById(R.id.rl_message_clear).performClick();
        // Clearing asks for confirmation first, and the positive button of that dialog deletes the
        // type's messages on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cleared", () -> notice.get().get("count").getAsInt() == 0 && clear.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clear).getResultCode());
    }

    @Test
    public void notificationModeClassicSwitchAndPerTypeSwitches() {
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        RecyclerView types = screen.findViewById(R.id.rv_msg_type);
        waitFor("the message types", () -> MessageListTest.row(types, "To-dos") != null);

        ((SwitchButton) screen.findViewById(R.id.tb_voice)).performClick();
        // The voice switch writes its mode under the user's id key, here u-alice, as 2.
        assertEquals("2", CacheUtil.get("u-alice"));
        ((SwitchButton) screen.findViewById(R.id.switch_classic)).performClick();
        assertEquals("0", CacheUtil.get(AppUrls.classicKey));

        SwitchButton todo = MessageListTest.row(types, "To-dos").findViewById(R.id.tb_msg_nodisturb);
        // The switch starts unchecked, and its click mutes the type on the server.
        assertTrue(!todo.isChecked());
        todo.performClick();
        waitFor("to-dos muted", () -> MessageHandlers.typeOf(server, "u-alice", "todo").get("isenable").getAsInt() == 0);
    }
}

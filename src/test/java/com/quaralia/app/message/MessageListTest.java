/*
 * Checks the message tab of the main screen against the stub message server, and holds the view
 * helpers the other message tests reuse. row() lays a list out and finds a row by its visible
 * text, texts() joins a view's visible TextView texts with pipes for substring checks, and
 * target() finds the view in a row that takes taps. Each test waits until the server's types are
 * listed before it taps or long-presses.
 */
package com.quaralia.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.view.MessageHistoryActivity;
import com.quaralia.dld.view.DLDMainActivity;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.MessageHandlers;

/** The message tab: types with their last message and unread counts, the tab's badge, taps. */
public class MessageListTest extends MessageTestBase {

    /** The row of the list whose texts hold the given text, laid out as on a screen. */
    static View row(RecyclerView list, String text) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create rows even though
        // no window draws it, and only rows that fit this size are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The match is a substring of the joined texts, so an empty text returns the first
            // child.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view under the row that takes taps (the adapters listen on a layout inside the row). */
    static View target(View view) {
        // The row itself is checked first, then its children depth first, and the first view with
        // a click listener or long-click enabled is returned; the result is null when there is
        // none.
        if (view.hasOnClickListeners() || view.isLongClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = target(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            // A visible TextView yields its text followed by a pipe, so a row titled Notices with
            // an unread count of 1 joins to a string holding Notices| and 1|; invisible and gone
            // texts yield nothing.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void typesShowTheirLastMessageAndUnreadCountsAndATapOpensTheHistory() {
        DLDMainActivity main = Robolectric.buildActivity(DLDMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_module);
        waitFor("the server's message types", () -> row(list, "To-dos") != null);

        String notices = texts(row(list, "Notices"));
        assertTrue(notices, notices.contains("Fire drill at ten") && notices.contains("1|"));
        // notices and to-dos have one unread message each
        waitFor("the badge", () -> texts(main.findViewById(R.id.ll_bottom)).contains("2|"));

        // The queue is emptied first so that getNextStartedActivity after the tap returns the
        // tap's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main page opened on its own
        }
        target(row(list, "Notices")).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("notice", history.getStringExtra("typeid"));
    }

    /** The long-press menu of a type: 0 remove, 1 pin, 2 notifications off, each on the server. */
    @Test
    public void longPressRemovesPinsOrMutesTheType() {
        DLDMainActivity main = Robolectric.buildActivity(DLDMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_module);
        waitFor("the server's message types", () -> row(list, "To-dos") != null);

        target(row(list, "Notices")).performLongClick();
        // Each menu action is checked on the server's stored record of the type rather than on the
        // screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("notices pinned", () -> MessageHandlers.typeOf(server, "u-alice", "notice").get("istop").getAsInt() == 1);

        target(row(list, "To-dos")).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor("to-dos muted", () -> MessageHandlers.typeOf(server, "u-alice", "todo").get("isenable").getAsInt() == 0);

        target(row(list, "Reports")).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The removed type leaves the list and the server drops its messages, while the other
        // types keep theirs: notices still hold 2.
        waitFor("reports removed", () -> row(list, "Reports") == null);
        assertEquals(0, MessageHandlers.typeOf(server, "u-alice", "report").get("count").getAsInt());
        assertEquals(2, MessageHandlers.typeOf(server, "u-alice", "notice").get("count").getAsInt());
    }
}

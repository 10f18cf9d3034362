/*
 * Drives MessageHistoryActivity for one message type against the stub message server. open()
 * starts the screen with its type extras, and tab() returns the RecyclerView of one page. Each
 * test taps or long-presses a row found with MessageListTest's helpers. It then polls with waitFor
 * until the screen, or the server's record of the type read through MessageHandlers.typeOf, shows
 * the effect.
 */
package com.quaralia.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.view.MessageHistoryActivity;
import com.quaralia.baidumap.R;
import com.quaralia.ejs.bean.EJSBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.MessageHandlers;

/** A type's history: unread and all tabs, paging, mark read, delete, open the message's page. */
public class MessageHistoryTest extends MessageTestBase {

    private MessageHistoryActivity open(String typeid, String typename) {
        Intent intent = new Intent(app, MessageHistoryActivity.class).putExtra("typeid", typeid).putExtra("typename", typename);
        return Robolectric.buildActivity(MessageHistoryActivity.class, intent).setup().get();
    }

    /** The list of the tab's page (0 unread, 1 all). */
    private static RecyclerView tab(MessageHistoryActivity history, int page) {
        // Indexes the fragment manager's list directly, so it depends on the tab fragments being
        // added in page order and on no other fragment coming before them.
        return (RecyclerView) history.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.rv);
    }

    @Test
    public void unreadTabMarksReadAndAllTabDeletes() {
        MessageHistoryActivity history = open("notice", "Notices");
        waitFor("both tabs", () -> MessageListTest.row(tab(history, 0), "Fire drill at ten") != null
                && MessageListTest.row(tab(history, 1), "Office closed Friday") != null);
        // The all tab shows Office closed Friday but the unread tab does not, so that message
        // starts out read.
        assertNull(MessageListTest.row(tab(history, 0), "Office closed Friday"));

        // long press: the menu of an unread message is delete, mark read
        MessageListTest.target(MessageListTest.row(tab(history, 0), "Fire drill at ten")).performLongClick();
        // Item 1 of the menu is mark read, and the server's unread count for notices drops to 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor("marked read", () -> MessageHandlers.typeOf(server, "u-alice", "notice").get("unread").getAsInt() == 0);

        MessageListTest.target(MessageListTest.row(tab(history, 1), "Office closed Friday")).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("deleted", () -> MessageListTest.row(tab(history, 1), "Office closed Friday") == null);
        assertEquals(1, MessageHandlers.typeOf(server, "u-alice", "notice").get("count").getAsInt());
    }

    @Test
    public void aTapOpensTheMessagesPage() {
        MessageHistoryActivity history = open("todo", "To-dos");
        waitFor("the unread to-do", () -> MessageListTest.row(tab(history, 0), "Sign the road report") != null);
        // Drains every activity the screen started on its own, so the intent read after the tap is
        // the one the tap started.
        while (shadowOf(history).getNextStartedActivity() != null) {
            // nothing else is expected
        }
        MessageListTest.target(MessageListTest.row(tab(history, 0), "Sign the road report")).performClick();
        Intent page = shadowOf(history).getNextStartedActivity();
        assertNotNull("the message's page opens", page);
        assertEquals(BASE + "/h5/tasks.html?id=7", ((EJSBean) page.getExtras().get("bean")).pageUrl);
        waitFor("read once opened", () -> MessageHandlers.typeOf(server, "u-alice", "todo").get("unread").getAsInt() == 0);
    }

    @Test
    public void theNextPageLoadsWhenTheFooterComesIntoView() {
        for (int i = 0; i < 24; i++) {
            MessageHandlers.send(server, "u-alice", "report", "Report " + i);
        }
        MessageHistoryActivity history = open("report", "Reports");
        // the all tab: 20 of 25 messages and the footer
        waitFor("the first page", () -> tab(history, 1).getAdapter() != null && tab(history, 1).getAdapter().getItemCount() == 21);
        RecyclerView all = tab(history, 1);
        // An empty text matches any row, so this call is made for its measure and layout, which
        // give the list children before the scroll.
        MessageListTest.row(all, "");
        all.smoothScrollToPosition(20);
        waitFor("the second page", () -> {
            // The list is laid out again on each poll so the footer can come into view and load
            // the next page; 25 equals the one report the server held plus the 24 sent above.
            MessageListTest.row(all, "");
            return all.getAdapter().getItemCount() == 25;
        });
    }
}

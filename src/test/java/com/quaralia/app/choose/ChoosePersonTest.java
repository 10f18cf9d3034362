/*
 * Exercises the person picker through the two ways it is started: directly with ejs extras, or
 * through the app plugin's goSelectPerson. Each test builds the picker, uses waitUntil to wait for
 * its asynchronous loading, drives the UI or the activity's own handlers, and reads the JSON
 * strings it returns in resultData, ouData, talkData and groupData. Screens the picker opens for a
 * result, such as the order and search pages, are built from a parceled copy of the started
 * intent, and their result intent is handed back with receiveResult. Users and OUs beyond the
 * preset JSON come from server calls made after loginAlice.
 */
package com.quaralia.app.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.app.provider.AppConfigManager;
import com.quaralia.app.provider.LoginManager;
import com.quaralia.app.view.MainMessageFragment;
import com.quaralia.app.widget.chooseperson.bean.GroupUserBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.activity.ChooseOrderActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonSearchActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Choosing people: the picker as the web pages start it, its result and its rules. */
public class ChoosePersonTest extends AppTestBase {
    /**
     * Two preset users, with guids u1 and u2, in the JSON form passed as the selectedUsers extra.
     */
    private static final String USERS = "[{\"userguid\":\"u1\",\"username\":\"Ann\",\"displayname\":\"Ann\"},"
            + "{\"userguid\":\"u2\",\"username\":\"Bob\",\"displayname\":\"Bob\"}]";

    /**
     * Opens the picker as a web page would, with both preset users and the given maximum; the wait
     * makes sure both presets are loaded before a test touches the bottom bar.
     */
    private ChoosePersonActivity openFromEjs(String maxCount) {
        Intent intent = new Intent(app, ChoosePersonActivity.class)
                .putExtra("from", "ejs")
                .putExtra("selectedUsers", USERS)
                .putExtra("maxChooseCount", maxCount);
        ChoosePersonActivity activity = Robolectric.buildActivity(ChoosePersonActivity.class, intent).setup().get();
        waitUntil("the preset users", () -> activity.getSelectedUsers().size() == 2);
        return activity;
    }

    @Test
    public void ejsPickerReturnsThePresetSelectionAsReviewedOnTheOrderScreen() {
        ChoosePersonActivity picker = openFromEjs("5");
        // The label reads selected/maximum: 2 preset users against a maximum of 5.
        assertEquals("确定(2/5)", picker.getBottomBar().confirmButton.getText().toString());
        // The edit area starts the order screen for a result.
        picker.getBottomBar().editLayout.performClick();
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        // Built from a parceled copy, so the order screen edits copies of the users and the picker
        // learns of the change only through the result.
        ChooseOrderActivity order = Robolectric.buildActivity(ChooseOrderActivity.class, parceled(started.intent)).setup().get();
        RecyclerView chosen = order.findViewById(R.id.choose_order_person_rv);
        // Deletes the first row, the preset user u1.
        chosen.getChildAt(0).findViewById(R.id.choose_person_delete_btn).performClick();
        order.finish();
        // Hands the order screen's result back to the picker, as the framework would after the
        // order screen finishes.
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(order).getResultIntent());

        picker.getBottomBar().confirmButton.performClick();
        // Advances the main looper by 400 ms, so work the confirm posts with a delay runs before
        // the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        JsonArray users = JsonParser.parseString(shadowOf(picker).getResultIntent().getStringExtra("resultData")).getAsJsonArray();
        // Only u2 is left after the deletion, which shows the picker took the order screen's list
        // in place of its own.
        assertEquals(1, users.size());
        assertEquals("u2", users.get(0).getAsJsonObject().get("userguid").getAsString());
        // No discussion was picked, so talkData is an empty JSON array.
        assertEquals("[]", shadowOf(picker).getResultIntent().getStringExtra("talkData"));
    }



    /**
     * Finds a laid-out row whose OU name text equals text and clicks it: view 0 clicks the whole
     * row, and any other value clicks the child view with that id. Rows scrolled out of view are
     * not children, so they can't be found, and no match throws an AssertionError naming the row.
     */
    private static void clickRow(RecyclerView list, String text, int view) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.choose_person_ou_tv);
            if (name != null && text.equals(name.getText().toString())) {
                (view == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(view)).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void appPluginPickerReturnsAnOuWithItsUsersFromTheServer() {
        // Through the plugin, only the guid is preset, so the picker has to fetch the user's
        // details; the wait ends when the preset user carries the display name from the server.
        loginAlice();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put("method", "goSelectPerson");
        params.put("selectedusers", "[\"u-bob\"]");
        params.put("requestcode", "7");
        PluginManager.getInstance().invoke(caller, "workplatform.provider.openNewPage", params, null);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The string requestcode "7" becomes the int request code the caller receives.
        assertEquals(7, started.requestCode);
        ChoosePersonActivity picker = Robolectric.buildActivity(ChoosePersonActivity.class, started.intent).setup().get();
        waitUntil("bob's details", () -> "Bob Li".equals(picker.getSelectedUsers().iterator().next().displayname));

        // Opens the organisation tree.
        picker.findViewById(R.id.ll_choose_person_zzjg).performClick();
        waitUntil("the top OU", () -> picker.findViewById(R.id.rv_list) != null && ((RecyclerView) picker.findViewById(R.id.rv_list)).getChildCount() > 0);
        RecyclerView list = picker.findViewById(R.id.rv_list);
        // Clicking the row itself descends into that OU.
        clickRow(list, "City Office", 0);
        waitUntil("the city's OUs", () -> list.getChildCount() > 1);
        // Clicking the OU's checkbox selects the OU instead of opening it.
        clickRow(list, "Grid Team", R.id.choose_person_ou_cb);
        picker.getBottomBar().confirmButton.performClick();
        waitUntil("the OU's users", () -> shadowOf(picker).getResultIntent() != null);
        String users = shadowOf(picker).getResultIntent().getStringExtra("resultData");
        // The result carries the preset user, with details from the server, plus the users of the
        // picked OU.
        assertTrue(users, users.contains("Bob Li") && users.contains("u-carol"));
        // The picked OU itself comes back separately, under ouData.
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("ouData").contains("ou-grid"));
    }

    /** The intent as another activity gets it: through a Parcel, so its extras are copies. */
    private static Intent parceled(Intent intent) {
        // Writing the intent to a Parcel and reading it back gives the receiving activity new
        // extra objects, as passing an intent between activities does.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; without this, createFromParcel would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void searchPicksIntoThePickerButNotAnUnselectableUser() {
        loginAlice();
        // unableSelectUsers lists guids that the picker may show but must not let anyone pick.
        Intent intent = new Intent(app, ChoosePersonActivity.class).putExtra("from", "ejs")
                .putExtra("unableSelectUsers", "[\"u-dave\"]");
        ChoosePersonActivity picker = Robolectric.buildActivity(ChoosePersonActivity.class, intent).setup().get();
        // The excluded guids load asynchronously, so the search must not start before they are
        // there.
        waitUntil("the unselectable users", () -> picker.getExcludedGuids().contains("u-dave"));
        // The right nav button opens the search screen for a result.
        picker.onNbRight(null, 0);
        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        ChoosePersonSearchActivity search = Robolectric.buildActivity(ChoosePersonSearchActivity.class, parceled(started.intent)).setup().get();
        search.onNbSearch("o");
        RecyclerView found = search.findViewById(R.id.rv_result);
        // The keyword "o" matches three users in the server data.
        waitUntil("the found users", () -> found.getChildCount() == 3);
        for (int i = 0; i < found.getChildCount(); i++) {
            String name = ((TextView) found.getChildAt(i).findViewById(R.id.choose_person_tv)).getText().toString();
            // Both an excluded user and an allowed user are clicked; only the allowed one may come
            // back.
            if (name.startsWith("Dave") || name.startsWith("Carol")) {
                found.getChildAt(i).performClick();
            }
        }
        search.finish();
        shadowOf(picker).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The click on the excluded user was dropped, so only one user reached the picker.
        assertEquals(1, picker.getSelectedUsers().size());
        assertEquals("u-carol", picker.getSelectedUsers().iterator().next().userguid);
    }

    @Test
    public void publicGroupMembersArePickedAllAtOnce() {
        loginAlice();
        // groupEnable "1" adds the group entries to the main page.
        Intent intent = new Intent(app, ChoosePersonActivity.class).putExtra("from", "ejs").putExtra("groupEnable", "1");
        ChoosePersonActivity picker = Robolectric.buildActivity(ChoosePersonActivity.class, intent).setup().get();
        waitUntil("the main page", () -> picker.findViewById(R.id.ll_choose_person_ggfz) != null);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_choose_group).getVisibility());
        picker.findViewById(R.id.ll_choose_person_ggfz).performClick();
        // One public group is listed; clicking it replaces the list with the group's two members.
        waitUntil("the public groups", () -> picker.findViewById(R.id.rv) != null && ((RecyclerView) picker.findViewById(R.id.rv)).getChildCount() == 1);
        ((RecyclerView) picker.findViewById(R.id.rv)).getChildAt(0).performClick();
        waitUntil("the members", () -> ((RecyclerView) picker.findViewById(R.id.rv)).getChildCount() == 2);
        // The select-all box picks every member shown in one step.
        picker.getBottomBar().chooseAllCheckBox.performClick();
        picker.getBottomBar().confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        String users = shadowOf(picker).getResultIntent().getStringExtra("resultData");
        assertTrue(users, users.contains("u-erin") && users.contains("u-grace"));
    }

    @Test
    public void aPickedDiscussionComesBackAsTalkData() {
        loginAlice();
        new LoginManager().loginIm(app, "alice", "Alice@2024", null);
        // a discussion made from the message tab's picker result
        new MainMessageFragment().onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultData",
                "[{\"userguid\":\"u-bob\",\"sequenceid\":\"1002\",\"displayname\":\"Bob Li\"}]"));
        Intent intent = new Intent(app, ChoosePersonActivity.class).putExtra("from", "ejs").putExtra("groupEnable", "1");
        ChoosePersonActivity picker = Robolectric.buildActivity(ChoosePersonActivity.class, intent).setup().get();
        waitUntil("the main page", () -> picker.findViewById(R.id.ll_choose_person_ql) != null);
        picker.findViewById(R.id.ll_choose_person_ql).performClick();
        waitUntil("the chat groups", () -> picker.findViewById(R.id.elv) != null
                && ((ExpandableListView) picker.findViewById(R.id.elv)).getExpandableListAdapter() != null);
        ExpandableListView chats = picker.findViewById(R.id.elv);
        // Expands the second group, the discussions, and idles so the list lays out its rows
        // before the child view is looked up.
        chats.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        // the discussions header, then its one row
        chats.getChildAt(2).performClick();
        picker.getBottomBar().confirmButton.performClick();
        waitUntil("the result", () -> shadowOf(picker).getResultIntent() != null);
        JsonArray talks = JsonParser.parseString(shadowOf(picker).getResultIntent().getStringExtra("talkData")).getAsJsonArray();
        assertEquals(1, talks.size());
        // The picked discussion comes back with its room id.
        assertEquals("room-1", talks.get(0).getAsJsonObject().get("roomid").getAsString());
        // No contact group was picked, so groupData stays an empty array.
        assertEquals("[]", shadowOf(picker).getResultIntent().getStringExtra("groupData"));
    }

    /** A person known by sequenceid alone (as a group member can be) is the one already picked with both ids. */
    @Test
    public void aPersonKnownBySequenceidAloneIsTheOneAlreadyPicked() {
        UserBean picked = new UserBean(), member = new UserBean();
        picked.userguid = "u-bob";
        picked.sequenceid = member.sequenceid = "1002";
        // HashSet.contains compares hash codes before calling equals, so both hashCode and equals
        // must let a matching sequenceid decide when one side has no guid.
        assertTrue(new java.util.HashSet<>(java.util.List.of(picked)).contains(member));
        GroupUserBean inGroup = new GroupUserBean(), bySequence = new GroupUserBean();
        inGroup.objectguid = "u-bob";
        inGroup.sequenceid = bySequence.sequenceid = "1002";
        // The same rule holds for group members, with objectguid taking the place of the guid.
        assertTrue(new java.util.HashSet<>(java.util.List.of(inGroup)).contains(bySequence));
    }

    @Test
    public void presetOusInACustomTreeComeBackWithTheirSubOus() {
        // Two OUs, the first holding one sub-OU; the same JSON is used both inside the custom tree
        // and as the preset selection.
        String ous = "{\"ouguid\":\"ou-grid\",\"ouname\":\"Grid Team\",\"oulist\":[{\"ouguid\":\"ou-east\",\"ouname\":\"East Grid\"}]},"
                + "{\"ouguid\":\"ou-command\",\"ouname\":\"Command Center\"}";
        // The custom extra gives the picker its own OU tree, rooted at ou-city, with these two OUs
        // beneath it.
        Intent intent = new Intent(app, ChoosePersonActivity.class).putExtra("from", "ejs")
                .putExtra("custom", "{\"ouguid\":\"ou-city\",\"oulist\":[" + ous + "]}")
                .putExtra("selectedOus", "[" + ous + "]");
        ChoosePersonActivity picker = Robolectric.buildActivity(ChoosePersonActivity.class, intent).setup().get();
        // Both preset OUs must be loaded before confirming.
        waitUntil("the preset OUs", () -> picker.getSelectedOus().size() == 2);
        picker.getBottomBar().confirmButton.performClick();
        waitUntil("the result", () -> shadowOf(picker).getResultIntent() != null);
        String ouData = shadowOf(picker).getResultIntent().getStringExtra("ouData");
        // Three entries: the two preset OUs plus the first OU's sub-OU, which the result expands.
        assertEquals(ouData, 3, JsonParser.parseString(ouData).getAsJsonArray().size());
        assertTrue(ouData, ouData.contains("ou-grid") && ouData.contains("ou-command") && ouData.contains("ou-east"));
    }

    @Test
    public void confirmAboveTheMaxCountOnlyWarns() {
        // The maximum of 1 is below the two preset users, so the confirm must be refused.
        ChoosePersonActivity activity = openFromEjs("1");
        activity.getBottomBar().confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker stays open and only shows a toast, so nothing is returned.
        assertFalse(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}

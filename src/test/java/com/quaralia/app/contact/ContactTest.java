/*
 * Runs the contact screens and the contact plugin against the server, with the main user logged in
 * before each test. host opens a fragment inside FrmFragmentActivity and returns it, call invokes
 * a contact.provider operation and waits for its reply, and menuButton finds a detail screen's
 * action button by its tag. Tests drive fragments and activities through their handlers or views,
 * wait for asynchronous loads with waitUntil, and check both the screen and what the server
 * reports afterwards.
 */
package com.quaralia.app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaralia.app.receiver.AppReceiver;
import com.quaralia.core.cache.CacheKeys;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.app.provider.AppConfigManager;
import com.quaralia.app.provider.LoginManager;
import com.quaralia.app.db.ModuleDao;
import com.quaralia.app.view.ChatGroupFragment;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.widget.modulecard.ModuleCardLoader;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.view.ContactFragment;
import com.quaralia.app.view.GroupFragment;
import com.quaralia.app.view.PersonalInfoActivity;
import com.quaralia.app.view.PersonalInfoEditActivity;
import com.quaralia.app.view.SearchActivity;
import com.quaralia.workplatform.dld.shanghai.R;
import com.quaralia.app.view.MainContactFragment;
import com.quaralia.app.view.MainMessageFragment;
import com.quaralia.app.view.OfflineContactFragment;
import com.quaralia.app.view.OfflineContactTabFragment;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Contacts: the contact tabs, people's details, own profile, groups and search against the server. */
public class ContactTest extends AppTestBase {

    @Before
    public void login() {
        loginAlice();
    }


    /**
     * FrmFragmentActivity creates the fragment named by the "fragment" extra, with args under
     * "data"; the fragment manager is searched by type to find that fragment.
     */
    static <T extends Fragment> T host(Class<T> type, Bundle args) {
        Intent intent = new Intent().putExtra("fragment", type.getName()).putExtra("data", args);
        FragmentActivity activity = Robolectric.buildActivity(FrmFragmentActivity.class, intent).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // No matching fragment means the host did not create it.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void orgTabBrowsesTheOuTreeWithItsBreadcrumb() {
        MainContactFragment main = host(MainContactFragment.class, new Bundle());
        // org, my OU, recent, then the IM module's chat groups and my devices
        assertEquals(5, main.fragments.size());
        waitUntil("the pages", () -> main.fragments.get(2).getView() != null);
        EventBus.getDefault().post(new MessageEvent(4098));
        ContactFragment org = (ContactFragment) main.fragments.get(0);
        // The top level holds one OU; clicking position 0 opens it.
        waitUntil("the top OUs", () -> org.ouUserAdapter != null && org.ouUserAdapter.getItemCount() == 1);
        org.onItemClick(org.ouUserAdapter, null, 0);
        // The breadcrumb then lists two levels: the top and City Office.
        waitUntil("City Office", () -> org.parentOuAdapter.getItemCount() == 2);
        // City Office: two sub-OUs, then alice
        assertEquals(3, org.ouUserAdapter.getItemCount());
        // Position 2 is the first user, after the two sub-OUs.
        assertEquals("Alice Chen", org.ouUserAdapter.getItem(2).get("displayname"));
        // Clicking the first crumb goes back up, leaving one level in the breadcrumb.
        org.onItemClick(org.parentOuAdapter, null, 0);
        waitUntil("back at the top", () -> org.parentOuAdapter.getItemCount() == 1);
        ContactFragment myOu = (ContactFragment) main.fragments.get(1);
        // The second tab loads on its own and holds three items.
        waitUntil("my OU", () -> myOu.ouUserAdapter != null && myOu.ouUserAdapter.getItemCount() == 3);
    }

    /**
     * The loop stops at i + 1 < length, so a trailing key without a value is dropped rather than
     * throwing; call("serverOperation", "method", "getGroupList") sends {method=getGroupList}.
     */
    static JsonObject call(String path, String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        JsonObject[] got = new JsonObject[1];
        String[] failed = new String[1];
        PluginManager.getInstance().invoke(org.robolectric.RuntimeEnvironment.getApplication(), "contact.provider." + path, params, new ResponseCallback<JsonObject>() {
            // A null reply becomes an empty object, so the wait, which tests for non-null, still
            // ends.
            @Override public void onResponse(JsonObject o) { got[0] = o == null ? new JsonObject() : o; }
            // String.valueOf turns a null message into "null" for the same reason.
            @Override public void onFailure(int code, String msg, JsonObject o) { failed[0] = String.valueOf(msg); }
        });
        // Uses the method name as the wait's label and waits until either callback has fired.
        waitUntil(params.get("method"), () -> got[0] != null || failed[0] != null);
        // Failures come back as {"failed": msg}, so tests can assert them with has("failed")
        // instead of catching.
        if (failed[0] != null) {
            JsonObject failure = new JsonObject();
            failure.addProperty("failed", failed[0]);
            return failure;
        }
        return got[0];
    }

    @Test
    public void detailCallsAndThePersonJoinsTheRecentTab() {
        MainContactFragment main = host(MainContactFragment.class, new Bundle());
        ContactFragment recent = (ContactFragment) main.fragments.get(2);
        waitUntil("the pages", () -> recent.getView() != null);
        // With CALL_PHONE granted, the call button dials directly with ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(app, ContactDetailActivity.class).putExtra("userguid", "u-bob")).setup().get();
        // the local card first, then the server's 200 ms later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        TextView name = detail.findViewById(R.id.tv_name);
        waitUntil("Bob's card", () -> "Bob Li".equals(name.getText().toString()));
        // Tag 1 is the call button.
        menuButton(detail, 1).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        // Leaving the card records the person in the recent tab.
        detail.onBackPressed();
        waitUntil("Bob in recent", () -> recent.userAdapter != null && recent.userAdapter.getItemCount() == 1);
        assertEquals("u-bob", recent.userAdapter.getItem(0).get("userguid"));
        // long press: delete
        recent.presenter.showContactActions(0);
        // The first item of the action list deletes the contact from the recent tab.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("recent emptied", () -> recent.userAdapter.getItemCount() == 0);
    }

    /** The detail's menu button with the presenter's tag: 0 SMS, 1 call, 2 chat. */
    private static View menuButton(ContactDetailActivity detail, int tag) {
        ViewGroup menu = detail.findViewById(R.id.ll_menucontainer);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Integer.valueOf(tag).equals skips buttons that have no tag or a tag that isn't an
            // Integer; they simply don't match.
            if (Integer.valueOf(tag).equals(menu.getChildAt(i).getTag())) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError("no menu button " + tag);
    }

    @Test
    public void detailTextsThePersonAndOpensTheChatWithHim() {
        new LoginManager().loginIm(app, "alice", "Alice@2024", null);
        // SMS permissions are granted so the SMS button opens the composer.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent(app, ContactDetailActivity.class).putExtra("userguid", "u-bob")).setup().get();
        TextView name = detail.findViewById(R.id.tv_name);
        waitUntil("Bob's card", () -> "Bob Li".equals(name.getText().toString()));
        menuButton(detail, 0).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The composer gets the person's mobile number as an smsto Uri.
        assertEquals("smsto:13800000002", sms.getDataString());
        // the IM plugin opens the chat with his IM id, and the card closes
        menuButton(detail, 2).performClick();
        // The card closes once the chat has been opened.
        waitUntil("the chat opened", detail::isFinishing);
    }

    @Test
    public void editedMobileIsCheckedThenSavedOnTheServer() {
        PersonalInfoEditActivity edit = Robolectric.buildActivity(PersonalInfoEditActivity.class, new Intent(app, PersonalInfoEditActivity.class)
                .putExtra("key", "mobile").putExtra("text", "13800000001").putExtra("pageTitle", "Mobile")).setup().get();
        EditText et = edit.findViewById(R.id.et);
        // Seven digits fail the mobile format check, so the toast shows and the screen stays open.
        et.setText("1380000");
        edit.onNbRight(null, 0);
        assertEquals(app.getString(R.string.user_mobile_format_error), ShadowToast.getTextOfLatestToast());
        // Eleven digits pass, and the screen closes once the server has saved the new number.
        et.setText("13911112222");
        edit.onNbRight(null, 0);
        waitUntil("saved", edit::isFinishing);
        // Reading the details back from the server confirms the save.
        assertEquals("13911112222", call("serverOperation", "method", "getPersonalDetailInfo").get("mobile").getAsString());
    }

    @Test
    public void groupTabCreatesAGroupOnTheServer() {
        // The group tab opens with the user's one group.
        GroupFragment groups = host(GroupFragment.class, new Bundle());
        ExpandableListView list = groups.getView().findViewById(R.id.elv);
        waitUntil("my groups", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        // bob, frank and the add cell
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        groups.getView().findViewById(R.id.tv_create).performClick();
        // The create button asks for a name in a dialog whose view is the EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Night shift");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the new group", () -> list.getExpandableListAdapter().getGroupCount() == 2);
        // The server now lists both groups.
        assertEquals(2, call("serverOperation", "method", "getGroupList").getAsJsonArray("grouplist").size());
    }

    @Test
    public void imTabsListMyDiscussionsAndOpenTheirChatsAndMyComputer() {
        new LoginManager().loginIm(app, "alice", "Alice@2024", null);
        MainContactFragment main = host(MainContactFragment.class, new Bundle());
        // Tab 3 lists the IM chat groups; its child group 1 holds the discussions.
        ExpandableListView chats = main.fragments.get(3).getView().findViewById(R.id.elv);
        waitUntil("no discussions yet", () -> chats.getExpandableListAdapter() != null);
        assertEquals(0, chats.getExpandableListAdapter().getChildrenCount(1));
        // a discussion made from the message tab's picker result; the IM tells the open list
        new MainMessageFragment().onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultData",
                "[{\"userguid\":\"u-bob\",\"sequenceid\":\"1002\",\"displayname\":\"Bob Li\"}]"));
        // There is no wait here: the open list updates synchronously when the discussion is
        // created.
        assertEquals(1, chats.getExpandableListAdapter().getChildrenCount(1));
        ((ChatGroupFragment) main.fragments.get(3)).onChildClick(chats, null, 1, 0, 0);
        // Opening the discussion's row starts its chat; tab 4's computer entry then opens the
        // own-computer chat.
        main.fragments.get(4).getView().findViewById(R.id.ll_computer).performClick();
        Map<String, String> params = new HashMap<>();
        params.put("method", "getLastMsg");
        JsonObject[] recent = new JsonObject[1];
        // recent[0] is read straight after invoke, so getLastMsg must answer synchronously.
        PluginManager.getInstance().invoke(app, "qim.provider.localOperation", params, new ResponseCallback<JsonObject>() {
            @Override public void onResponse(JsonObject o) { recent[0] = o; }
            @Override public void onFailure(int code, String msg, JsonObject o) { throw new AssertionError(msg); }
        });
        // my computer (usertype 7, my own IM id), then the discussion
        JsonArray opened = recent[0].getAsJsonArray("infolist");
        assertEquals("1001", opened.get(0).getAsJsonObject().get("chatid").getAsString());
        assertEquals("7", opened.get(0).getAsJsonObject().get("chattype").getAsString());
        // The discussion's title joins both members' display names with ", ".
        assertEquals("Alice Chen, Bob Li", opened.get(1).getAsJsonObject().get("title").getAsString());
        assertEquals("3", opened.get(1).getAsJsonObject().get("chattype").getAsString());
    }

    @Test
    public void groupDialogsAddAndRemoveMembersRenameAndDeleteOnTheServer() {
        GroupFragment groups = host(GroupFragment.class, new Bundle());
        ExpandableListView list = groups.getView().findViewById(R.id.elv);
        waitUntil("my groups", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        // the add cell opens the picker; its result adds carol
        groups.onChildClick(list, null, 0, 2, 0);
        Intent picker = shadowOf(groups.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePersonActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's result adds its user to the group.
        shadowOf(groups.getActivity()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("resultData", "[{\"userguid\":\"u-carol\"}]"));
        // bob, frank, carol, and the add cell still last
        waitUntil("carol added", () -> list.getExpandableListAdapter().getChildrenCount(0) == 4);
        // The add cell is marked by objectguid "add" and stays after the members.
        assertEquals("add", ((Map<?, ?>) list.getExpandableListAdapter().getChild(0, 3)).get("objectguid"));
        // long press on bob's row: remove him
        list.expandGroup(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With the group expanded, list child 0 is the group header and child 1 is the first
        // member row, at flat position 1.
        groups.onItemLongClick(list, list.getChildAt(1), 1, 0);
        // Confirming removes that member on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("bob removed", () -> list.getExpandableListAdapter().getChildrenCount(0) == 3);
        // long press on the group: rename, then delete
        groups.onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Item 0 of the group's long-press menu is rename.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Day shift");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("renamed", () -> "Day shift".equals(((Map<?, ?>) list.getExpandableListAdapter().getGroup(0)).get("groupname")));
        // The server shows the new name.
        assertEquals("Day shift", call("serverOperation", "method", "getGroupList").getAsJsonArray("grouplist").get(0).getAsJsonObject().get("groupname").getAsString());
        JsonArray members = call("serverOperation", "method", "getGroupMemberList", "groupguid", "g-alice-grid").getAsJsonArray("userlist");
        // The removed member is gone, and the added member follows the remaining one.
        assertEquals("u-frank", members.get(0).getAsJsonObject().get("objectguid").getAsString());
        assertEquals("u-carol", members.get(1).getAsJsonObject().get("objectguid").getAsString());
        groups.onItemLongClick(list, list.getChildAt(0), 0, 0);
        // Item 1 deletes the group, after a confirm.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("deleted", () -> list.getExpandableListAdapter().getGroupCount() == 0);
        // The server agrees that no group is left.
        assertEquals(0, call("serverOperation", "method", "getGroupList").getAsJsonArray("grouplist").size());
    }

    @Test
    public void searchFindsPeopleOnTheServerAndOffline() {
        // TAG 0 searches the server.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("TAG", 0)).setup().get();
        search.onNbSearch("bob");
        RecyclerView result = search.findViewById(R.id.rv_result);
        waitUntil("Bob Li", () -> result.getAdapter() != null && result.getAdapter().getItemCount() == 1);
        // offline search (tag 1) sees the synced contact DB
        JsonObject sync = call("serverOperation", "method", "synOrganization", "issynall", "1");
        // A full sync stores all 7 users in the local contact DB.
        assertEquals(7, sync.get("usercount").getAsInt());
        SearchActivity offline = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("TAG", 1)).setup().get();
        // TAG 1 searches the local DB.
        offline.onNbSearch("li");
        RecyclerView local = offline.findViewById(R.id.rv_result);
        // Bob Li, and alice by her login id
        waitUntil("offline result", () -> local.getAdapter() != null && local.getAdapter().getItemCount() == 2);
    }

    @Test
    public void searchFromTheMessageTabOffersMyModulesAndOpensOne() {
        // Loads the module cards; four of them are favourites.
        new ModuleCardLoader().loadAll(app);
        waitUntil("my modules", () -> ModuleDao.getModulesByFav("1").size() == 4);
        // TAG -1 is the message tab's search, which lists the favourite modules before any keyword
        // is typed.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("TAG", -1)).setup().get();
        RecyclerView modules = search.findViewById(R.id.rv_module);
        assertEquals(4, modules.getAdapter().getItemCount());
        ArrayList<View> files = new ArrayList<>();
        modules.findViewsWithText(files, "Files", View.FIND_VIEWS_WITH_TEXT);
        // Opening a module starts its page and closes the search.
        files.get(0).performClick();
        assertEquals(FileManageActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertTrue(search.isFinishing());
    }

    @Test
    public void callerIdSwitchNeedsASyncThenARingingPhoneShowsTheCallersCard() {
        ComingCallSettingActivity settings = Robolectric.buildActivity(ComingCallSettingActivity.class).setup().get();
        // Turning caller ID on before any sync is refused with a toast.
        settings.findViewById(R.id.tb_btn).performClick();
        assertEquals(app.getString(R.string.coming_call_no_syn), ShadowToast.getTextOfLatestToast());
        // butterknife lets one click through a frame
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Syncing the organisation through the confirm dialog fills in the sync time.
        settings.findViewById(R.id.rl_syn_org).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView time = settings.findViewById(R.id.tv_syn_time);
        waitUntil("the sync", () -> time.getText().length() > 0);
        // With overlays allowed, the switch turns on and stores "1" under the coming-call key.
        shadowOf(app).grantPermissions(PermissionHelper.PERMISSION_OVERLAY);
        ShadowSettings.setCanDrawOverlays(true);
        settings.findViewById(R.id.tb_btn).performClick();
        assertEquals("1", CacheUtil.get(CacheKeys.getComingCallKey()));
        // The receiver acts on a ringing call state together with the phone-state broadcast
        // carrying the incoming number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        new AppReceiver().onReceive(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13800000002"));
        waitUntil("the caller's card", () -> shadowOf(app).peekNextStartedService() != null);
        // The card's info is the caller's display name, then the OU and title, on two lines.
        assertEquals("Bob Li\nGrid Team Grid worker", shadowOf(app).getNextStartedService().getStringExtra("info"));
    }

    @Test
    public void serverOperationShapesTheReplies() {
        // parent OUs come back top first under infolist; a blank OU asks nothing
        JsonArray parents = call("serverOperation", "method", "getParentOUList", "ouguid", "ou-grid").getAsJsonArray("infolist");
        // Two entries come back, with the top OU first.
        assertEquals("ou-city", parents.get(0).getAsJsonObject().get("ouguid").getAsString());
        assertEquals(2, parents.size());
        // A blank ouguid gets an empty object back.
        assertEquals(0, call("serverOperation", "method", "getParentOUList", "ouguid", " ").size());
        // The full OU name joins the OU path with "/".
        assertEquals("City Office/Grid Team", call("serverOperation", "method", "getOUInfo", "ouguid", "ou-grid").get("fullouname").getAsString());
        // Alice, Carol, Dave, Frank, Grace: page 2 of 2 a page
        JsonObject page = call("serverOperation", "method", "searchContactsWithKeyword", "keyword", "a", "currentpageindex", "2", "pagesize", "2");
        assertEquals(5, page.get("usercount").getAsInt());
        // With a page size of 2, page 2 covers the third and fourth matches, so its first entry is
        // the third match.
        assertEquals("u-dave", page.getAsJsonArray("infolist").get(0).getAsJsonObject().get("userguid").getAsString());
        // public groups and unknown fields can't be edited
        assertTrue(call("serverOperation", "method", "editMyGroup", "groupguid", "g-duty", "groupname", "x").has("failed"));
        assertTrue(call("serverOperation", "method", "editPersonalInfo", "key", "displayname", "value", "x").has("failed"));
        // switching to the second OU
        assertEquals("ou-command", call("serverOperation", "method", "getSecondOuList").getAsJsonArray("secondoulist").get(0).getAsJsonObject().get("secondouguid").getAsString());
        // After switching, getUserInfo reports the new OU.
        call("serverOperation", "method", "changeSecondOu", "ouguid", "ou-command");
        assertEquals("ou-command", call("serverOperation", "method", "getUserInfo").get("ouguid").getAsString());
    }

    @Test
    public void profileShowsMeAndUploadsANewPhoto() throws Exception {
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.tv_name);
        waitUntil("my name", () -> "Alice Chen".equals(name.getText().toString()));
        java.io.File photo = new java.io.File(app.getCacheDir(), "me.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // as the camera or album result hands it on
        profile.onPhotoReady(photo.getPath());
        // The new photourl appears in the cached user info once the upload has finished.
        waitUntil("the upload", () -> AppConfig.getInstance().getUserInfo().optString("photourl").contains("/photo/u-alice.jpg"));
        assertEquals(app.getString(R.string.user_change_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineContactsSyncOnFirstRunThenBrowseTheLocalDb() {
        OfflineContactFragment offline = host(OfflineContactFragment.class, new Bundle());
        OfflineContactTabFragment org = (OfflineContactTabFragment) offline.fragments.get(0);
        waitUntil("the pages", () -> org.getView() != null);
        // On the first run a dialog offers to sync; confirming it fills the local DB.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the synced top OU", () -> org.ouUserAdapter != null && org.ouUserAdapter.getItemCount() == 1);
        // Position 0 opens the top OU.
        org.onItemClick(org.ouUserAdapter, null, 0);
        // The OU has three rows, as online, and position 2 is the user row.
        waitUntil("City Office", () -> org.ouUserAdapter.getItemCount() == 3);
        org.onItemClick(org.ouUserAdapter, null, 2);
        Intent detail = shadowOf(org.getActivity()).getNextStartedActivity();
        // Opening a user from the offline tab passes the guid and isOffline 1 to the detail
        // screen.
        assertEquals("u-alice", detail.getStringExtra("userguid"));
        assertEquals(1, detail.getIntExtra("isOffline", 0));
    }
}

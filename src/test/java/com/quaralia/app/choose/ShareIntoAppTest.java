/*
 * Tests the share target. An ACTION_SEND carrying a file is taken by the routing page, which hands
 * the file path on to the app start when nobody is logged in, or to the send-to picker when
 * someone is. A content Uri from another app is first copied into the temp folder. In the picker,
 * choosing a recent contact or the own-computer entry and confirming the dialog sends the file
 * through the IM plugin, and the tests read the sent messages from QimProvider.OUTBOX.
 */
package com.quaralia.app.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.provider.LoginManager;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.app.widget.sendto.SendToCheckActivity;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.app.AppConfig;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.qim.plugin.QimProvider;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Sharing a file into the app: the routing page, then the IM chat it goes to. */
public class ShareIntoAppTest extends AppTestBase {

    /**
     * Writes a small report.txt to external storage and shares it by file Uri.
     */
    private Intent share() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "report.txt");
        Files.write(file.toPath(), "q3".getBytes());
        return new Intent(app, SendToCheckActivity.class).setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    }

    @Test
    public void withoutLoginTheFileGoesToTheAppStart() throws Exception {
        // When logged out, the routing page passes the path under sendto_sendfileurl and closes
        // itself.
        AppConfig.getInstance().setLoggedIn(false);
        SendToCheckActivity check = Robolectric.buildActivity(SendToCheckActivity.class, share()).setup().get();
        Intent next = shadowOf(check).getNextStartedActivity();
        assertTrue(next.getStringExtra("sendto_sendfileurl").endsWith("report.txt"));
        assertTrue(check.isFinishing());
    }

    /** A file another app shares by content Uri is copied into the temp folder, under the last part of the name it reports. */
    @Test
    public void aContentUriIsCopiedIntoTheTempFolderOnly() throws Exception {
        // Registers a provider for the shared Uri's authority; its query answers a display name
        // that climbs out of the folder with ../ segments.
        ShadowContentResolver.registerProviderInternal("com.other.files", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
                // Only the last part of this name, report.txt, may end up in the copied file's
                // path.
                row.addRow(new Object[]{"../../report.txt"});
                return row;
            }
            @Override public String getType(Uri uri) { return "text/plain"; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        new File(CacheDirectory.getTempPath()).mkdirs(); // there from an earlier share
        Uri shared = Uri.parse("content://com.other.files/shared/7");
        // The resolver serves these bytes when the routing page opens the shared Uri.
        shadowOf(app.getContentResolver()).registerInputStream(shared, new ByteArrayInputStream("q3".getBytes()));
        AppConfig.getInstance().setLoggedIn(false);
        SendToCheckActivity check = Robolectric.buildActivity(SendToCheckActivity.class, new Intent(app, SendToCheckActivity.class)
                .setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, shared)).setup().get();
        String path = shadowOf(check).getNextStartedActivity().getStringExtra("sendto_sendfileurl");
        // The copy lands directly in the temp folder as report.txt, however far the reported name
        // tried to climb.
        assertEquals(new File(CacheDirectory.getTempPath(), "report.txt").getAbsolutePath(), path);
        // The file's bytes are copied, not just its name.
        assertEquals("q3", new String(Files.readAllBytes(new File(path).toPath())));
    }

    /** Once logged in, the shared file opens the picker. */
    private SendToActivity sharedIntoThePicker() throws Exception {
        // Clears the outbox, so the size checks count only this test's sends.
        QimProvider.OUTBOX.clear();
        SendToCheckActivity check = Robolectric.buildActivity(SendToCheckActivity.class, share()).setup().get();
        Intent next = shadowOf(check).getNextStartedActivity();
        // The callers log in first, so the routing page goes to the picker instead of the app
        // start.
        assertEquals(SendToActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SendToActivity.class, next).setup().get();
    }

    @Test
    public void myComputerEntrySendsTheFileToMyOwnChat() throws Exception {
        loginAlice();
        new LoginManager().loginIm(app, "alice", "Alice@2024", null);
        SendToActivity picker = sharedIntoThePicker();
        ArrayList<View> entry = new ArrayList<>();
        // findViewsWithText adds the views whose text matches the own-computer label; the wait
        // retries until the picker has shown that label.
        waitUntil("my computer", () -> {
            picker.getWindow().getDecorView().findViewsWithText(entry, app.getString(R.string.org_mypc), View.FIND_VIEWS_WITH_TEXT);
            return !entry.isEmpty();
        });
        ((View) entry.get(0).getParent()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label's parent row was clicked and then the confirm dialog's positive button; the
        // wait ends when the send reaches the outbox.
        waitUntil("the file in my own chat", () -> QimProvider.OUTBOX.size() == 1);
        // 1001 is the logged-in user's own IM id, and usertype 7 marks the own-computer chat.
        assertEquals("1001", QimProvider.OUTBOX.get(0).get("sequenceid"));
        assertEquals("7", QimProvider.OUTBOX.get(0).get("usertype"));
    }

    @Test
    public void loggedInTheFileIsSentToTheChosenContact() throws Exception {
        loginAlice();
        new LoginManager().loginIm(app, "alice", "Alice@2024", null);
        Map<String, String> bob = new HashMap<>();
        // Adds a recent contact through the contact plugin's local operation, so the picker's
        // recent list has exactly one row.
        bob.put("method", "addRecentContact");
        bob.put("userguid", "u-bob");
        bob.put("sequenceid", "1002");
        bob.put("displayname", "Bob Li");
        PluginManager.getInstance().invoke(app, "contact.provider.localOperation", bob, null);
        SendToActivity picker = sharedIntoThePicker();
        RecyclerView recent = picker.findViewById(R.id.choose_person_rv);
        waitUntil("the recent contacts", () -> recent.getChildCount() == 1);
        // Tapping the contact asks for confirmation, and the dialog's positive button sends the
        // file.
        recent.getChildAt(0).performClick();

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the file in the chat", () -> QimProvider.OUTBOX.size() == 1);
        Map<String, String> sent = QimProvider.OUTBOX.get(0);
        assertEquals("1002", sent.get("sequenceid"));
        // usertype 1 is a chat with a person, unlike the 7 of the own-computer chat.
        assertEquals("1", sent.get("usertype"));
        assertTrue(sent.get("filepath").endsWith("report.txt"));
        // The picker closes once the file has been sent.
        assertTrue(picker.isFinishing());
    }
}

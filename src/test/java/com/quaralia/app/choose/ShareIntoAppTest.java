package com.quaralia.app.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.provider.LoginManager;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.app.widget.sendto.SendToCheckActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.qim.plugin.QimProvider;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Sharing a file into the app: the routing page, then the IM chat it goes to. */
public class ShareIntoAppTest extends AppTestBase {

    private Intent share() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "report.txt");
        Files.write(file.toPath(), "q3".getBytes());
        return new Intent(app, SendToCheckActivity.class).setAction(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
    }

    @Test
    public void withoutLoginTheFileGoesToTheAppStart() throws Exception {
        AppConfig.getInstance().setLoggedIn(false);
        SendToCheckActivity check = Robolectric.buildActivity(SendToCheckActivity.class, share()).setup().get();
        Intent next = shadowOf(check).getNextStartedActivity();
        assertTrue(next.getStringExtra("sendto_sendfileurl").endsWith("report.txt"));
        assertTrue(check.isFinishing());
    }

    /** Once logged in, the shared file opens the picker. */
    private SendToActivity sharedIntoThePicker() throws Exception {
        QimProvider.OUTBOX.clear();
        SendToCheckActivity check = Robolectric.buildActivity(SendToCheckActivity.class, share()).setup().get();
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(SendToActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SendToActivity.class, next).setup().get();
    }

    @Test
    public void myComputerEntrySendsTheFileToMyOwnChat() throws Exception {
        loginAlice();
        new LoginManager().loginIm(app, "alice", "Alice@2024", null);
        SendToActivity picker = sharedIntoThePicker();
        ArrayList<View> entry = new ArrayList<>();
        waitUntil("my computer", () -> {
            picker.getWindow().getDecorView().findViewsWithText(entry, app.getString(R.string.org_mypc), View.FIND_VIEWS_WITH_TEXT);
            return !entry.isEmpty();
        });
        ((View) entry.get(0).getParent()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the file in my own chat", () -> QimProvider.OUTBOX.size() == 1);
        assertEquals("1001", QimProvider.OUTBOX.get(0).get("sequenceid"));
        assertEquals("7", QimProvider.OUTBOX.get(0).get("usertype"));
    }

    @Test
    public void loggedInTheFileIsSentToTheChosenContact() throws Exception {
        loginAlice();
        new LoginManager().loginIm(app, "alice", "Alice@2024", null);
        Map<String, String> bob = new HashMap<>();
        bob.put("method", "addRecentContact");
        bob.put("userguid", "u-bob");
        bob.put("sequenceid", "1002");
        bob.put("displayname", "Bob Li");
        PluginManager.getInstance().invoke(app, "contact.provider.localOperation", bob, null);
        SendToActivity picker = sharedIntoThePicker();
        RecyclerView recent = picker.findViewById(R.id.choose_person_rv);
        waitUntil("the recent contacts", () -> recent.getChildCount() == 1);
        recent.getChildAt(0).performClick();

        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the file in the chat", () -> QimProvider.OUTBOX.size() == 1);
        Map<String, String> sent = QimProvider.OUTBOX.get(0);
        assertEquals("1002", sent.get("sequenceid"));
        assertEquals("1", sent.get("usertype"));
        assertTrue(sent.get("filepath").endsWith("report.txt"));
        assertTrue(picker.isFinishing());
    }
}

/*
 * Runs the launch screen against the test server. The start uploads any cached crash log, caches
 * the app params, and here ends on the warn_hash_wrong message, whose button finishes the screen.
 * The second case stops the server first and shows the start retrying the params fetch until the
 * server answers, after which it reaches the same message.
 */
package com.quaralia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.quaralia.app.crash.CrashHandler;
import com.quaralia.app.view.InitActivity;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** InitActivity and StartupPresenter from the launch, ending as the APK hash check decides. */
public class StartupTest extends AppTestBase {

    @Test
    public void startUploadsCrashLogCachesParamsThenEndsAtHashCheck() {
        // Reports an uncaught exception to the crash handler so a crash log is cached before the
        // start runs.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class).setup();

        waitUntil("the hash check's message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.warn_hash_wrong), shadowOf(dialog).getMessage().toString());
        // Exactly one upload reached the server, and it carries the exception's message.
        assertEquals(1, server.store().uploads().size());
        assertTrue(server.store().uploads().get(0).get("content").getAsString().contains("boom"));
        // The log leaves the cache only after its upload, so this is polled.
        waitUntil("the uploaded log removed", () -> CacheUtil.getCrashLogs().isEmpty());
        assertEquals("http://127.0.0.1:18765/rest/oauth/", CacheUtil.getString("oauth-rest-url"));
        // The params fetch cached the oauth REST URL and an SM2 public key.
        assertTrue(CacheUtil.getString("sm2-public-key").startsWith("04"));

        // no page opens behind the message; closing it ends the start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        // Even after 25 s of looper time, no screen has been started.
        assertNull(shadowOf(init.get()).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(init.get().isFinishing());
    }

    @Test
    public void unreachableServerIsRetriedThenTheStartEnds() throws Exception {
        server.stop();
        Robolectric.buildActivity(InitActivity.class).setup();
        // Three rounds of 300 ms real time and 2 s of looper time give the first retries time to
        // fail.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // While the server was down, nothing was cached and no dialog was shown.
        assertEquals("", CacheUtil.getString("oauth-rest-url"));

        // the server back before the 23 s timeout: a retry fetches the params
        server.start();
        // the retries are posted 2 s apart on the main looper: move its clock on until one lands
        for (int i = 0; i < 10 && CacheUtil.getString("oauth-rest-url").isEmpty(); i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        // The loop gives at most ten rounds, 20 s of looper time, and stops as soon as the URL is
        // cached.
        assertNotEquals("", CacheUtil.getString("oauth-rest-url"));
        waitUntil("the exit message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Once the params arrive, the start goes on to the same hash-check message.
        assertEquals(app.getString(R.string.warn_hash_wrong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}

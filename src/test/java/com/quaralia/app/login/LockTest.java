/*
 * Exercises the gesture and fingerprint locks: it draws patterns as touch strokes on the pattern
 * view, drives the shadow fingerprint sensor, and checks which lock is chosen when a screen
 * resumes. Each case first stores user info and marks the user logged in. The outcome is read from
 * whether the screen finishes, its result code, the text it shows, or the relogin dialog that five
 * failures bring up. Cache keys from GestureLoginChecker and FingerLoginChecker switch each lock
 * on for the resume check.
 */
package com.quaralia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaralia.app.AppApplication;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.lock.finger.util.FingerLoginChecker;
import com.quaralia.ui.lock.gesture.util.GestureLoginChecker;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;


/**
 * The lock screens: CreateGestureActivity saves a pattern, GestureLoginActivity unlocks with it;
 * FingerLoginActivity; the lock shown when the app comes back.
 */
public class LockTest extends AppTestBase {

    /** Draws the cells (row * 3 + column) on the activity's pattern view with one touch stroke. */
    private static void draw(Activity screen, int... cells) {
        View view = screen.findViewById(R.id.lockPatternView);
        // Each cell is a square a third of the view's shorter side, so the 3x3 grid fits and is
        // centred along the longer side.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // This is the centre of the cell, with column cells[i] % 3 and row cells[i] / 3. In a
            // 400x300 view the cell size is 100 and the grid starts 50 px in, so cell 7 (row 2,
            // column 1) is touched at x = 50 + 150 = 200, y = 0 + 250 = 250.
            float x = (view.getWidth() - size * 3) / 2 + size * (cells[i] % 3 + 0.5f);
            float y = (view.getHeight() - size * 3) / 2 + size * (cells[i] / 3 + 0.5f);
            // The first cell opens the stroke with ACTION_DOWN and the rest extend it with
            // ACTION_MOVE; every event shares one timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // ACTION_UP at the last cell ends the stroke; with a single cell, the same point gets
            // both DOWN and UP.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Lets the screen's posted reactions to the stroke run before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdPatternUnlocksAndFiveFailuresLogOut() {
        AppConfig.getInstance().setUserInfo("{\"loginid\":\"alice\",\"displayname\":\"Alice Chen\"}");
        AppConfig.getInstance().setLoggedIn(true);
        CreateGestureActivity create = Robolectric.buildActivity(CreateGestureActivity.class).setup().get();
        // A three-cell stroke is drawn first. The screen stays open after the first four-cell
        // stroke and finishes with RESULT_OK only once the same four cells are drawn again.
        draw(create, 0, 3, 6);
        draw(create, 0, 3, 6, 7);
        assertFalse(create.isFinishing());
        draw(create, 0, 3, 6, 7);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // The unlock screen takes the main class name as an extra; the same intent serves both
        // unlock screens below.
        Intent lock = new Intent(app, GestureLoginActivity.class).putExtra("mainClassName", MainActivity.class.getName());
        GestureLoginActivity unlock = Robolectric.buildActivity(GestureLoginActivity.class, lock).setup().get();
        // The four-cell pattern saved above unlocks the screen.
        draw(unlock, 0, 3, 6, 7);
        assertTrue(unlock.isFinishing());

        GestureLoginActivity wrong = Robolectric.buildActivity(GestureLoginActivity.class, lock).setup().get();
        // Five strokes that differ from the saved pattern bring up the relogin dialog, and the
        // screen stays open until that dialog is confirmed.
        for (int i = 0; i < 5; i++) {
            draw(wrong, 0, 1, 2, 5);
        }
        AlertDialog relogin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gesture_error_relogin), shadowOf(relogin).getMessage().toString());
        assertFalse(wrong.isFinishing());
        relogin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wrong.isFinishing());
    }
    /**
     * Returns Robolectric's shadow of the screen's FingerprintManager, through which the tests
     * report successes and failures to the listening screen.
     */
    private static ShadowFingerprintManager sensor(Activity screen) {
        return Shadow.extract(screen.getSystemService(FingerprintManager.class));
    }

    @Test
    public void fingerprintUnlocksAndFiveFailuresLogOut() {
        AppConfig.getInstance().setUserInfo("{\"loginid\":\"alice\",\"displayname\":\"Alice Chen\"}");
        AppConfig.getInstance().setLoggedIn(true);
        // Declares the fingerprint feature on the shadow package manager before any fingerprint
        // screen is built.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerLoginActivity unlock = Robolectric.buildActivity(FingerLoginActivity.class).setup().get();
        sensor(unlock).authenticationSucceeds();
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

        FingerLoginActivity wrong = Robolectric.buildActivity(FingerLoginActivity.class).setup().get();
        // Four failures leave the screen showing finger_error. The fifth brings up the relogin
        // dialog, and confirming it logs the user out and finishes the screen.
        for (int i = 0; i < 4; i++) {
            sensor(wrong).authenticationFails();
        }
        assertEquals(app.getString(R.string.finger_error), ((TextView) wrong.findViewById(R.id.messageTv)).getText().toString());
        sensor(wrong).authenticationFails();
        AlertDialog relogin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gesture_error_relogin), shadowOf(relogin).getMessage().toString());
        relogin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertTrue(wrong.isFinishing());
    }

    @Test
    public void aCanceledFingerprintKeepsTheLockAndListensAgainOnResume() {
        AppConfig.getInstance().setUserInfo("{\"loginid\":\"alice\",\"displayname\":\"Alice Chen\"}");
        AppConfig.getInstance().setLoggedIn(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ActivityController<FingerLoginActivity> lock = Robolectric.buildActivity(FingerLoginActivity.class).setup();
        // the screen goes to the background: the system cancels the session, which then ends
        FingerprintManager.AuthenticationCallback session = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        // The callback of the current session is read from the shadow's static pendingCallback
        // field and handed a cancel error directly.
        session.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_CANCELED, "Canceled");
        // Clearing the field means the success below can only reach a callback registered again
        // after the pause and resume, so the test shows the screen listens anew.
        ReflectionHelpers.setStaticField(ShadowFingerprintManager.class, "pendingCallback", null);
        assertFalse(lock.get().isFinishing());
        // The cancel leaves the lock up and shows the error text from the callback.
        assertEquals("Canceled", ((TextView) lock.get().findViewById(R.id.messageTv)).getText().toString());
        lock.pause().resume();
        sensor(lock.get()).authenticationSucceeds();
        assertTrue(lock.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock.get()).getResultCode());
    }

    /** AppApplication.onForeground's check as a screen comes back (the app class itself ends at the signing check). */
    @Test
    public void comingBackAfterThirtySecondsAwayShowsTheLockScreen() {
        AppConfig.getInstance().setUserInfo("{\"loginid\":\"alice\",\"displayname\":\"Alice Chen\"}");
        AppConfig.getInstance().setLoggedIn(true);
        // Switches the gesture lock on through its cache key.
        CacheUtil.put(GestureLoginChecker.getGesturePwdKey(), "1");
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // getNextStartedActivity removes each intent it returns, so this empty loop drains the
        // screens started during setup; the later null and class checks then see only what
        // checkLockOnResume starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the page opened on its own
        }
        about.pause().stop();
        // After the screen is paused and stopped, the last active time is read as the moment the
        // app was left.
        long away = FrmApplication.getInstance().getLastActiveTime();
        // Coming back with no time passed starts no lock screen.
        AppApplication.checkLockOnResume(about.get(), away);
        assertNull(shadowOf(app).getNextStartedActivity());
        // back more than 30 s after leaving (System.currentTimeMillis stands still here: the leaving is moved back)
        AppApplication.checkLockOnResume(about.get(), away - 30_001);
        // Being away 30_001 ms, one past 30 s, starts the gesture lock.
        assertEquals(GestureLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the fingerprint lock comes first where both are on
        CacheUtil.put(FingerLoginChecker.getFingerLoginKey(), "1");
        // With both keys set, the fingerprint lock is started instead.
        AppApplication.checkLockOnResume(about.get(), away - 30_001);
        assertEquals(FingerLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

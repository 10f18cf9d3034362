package com.quaralia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quaralia.app.view.MainActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The gesture lock: CreateGestureActivity saves a pattern, GestureLoginActivity unlocks with it. */
public class LockTest extends AppTestBase {

    /** Draws the cells (row * 3 + column) on the activity's pattern view with one touch stroke. */
    private static void draw(Activity screen, int... cells) {
        View view = screen.findViewById(R.id.lockPatternView);
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = (view.getWidth() - size * 3) / 2 + size * (cells[i] % 3 + 0.5f);
            float y = (view.getHeight() - size * 3) / 2 + size * (cells[i] / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdPatternUnlocksAndFiveFailuresLogOut() {
        AppConfig.getInstance().setUserInfo("{\"loginid\":\"alice\",\"displayname\":\"Alice Chen\"}");
        AppConfig.getInstance().setLoggedIn(true);
        CreateGestureActivity create = Robolectric.buildActivity(CreateGestureActivity.class).setup().get();
        draw(create, 0, 3, 6);
        draw(create, 0, 3, 6, 7);
        assertFalse(create.isFinishing());
        draw(create, 0, 3, 6, 7);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        Intent lock = new Intent(app, GestureLoginActivity.class).putExtra("mainClassName", MainActivity.class.getName());
        GestureLoginActivity unlock = Robolectric.buildActivity(GestureLoginActivity.class, lock).setup().get();
        draw(unlock, 0, 3, 6, 7);
        assertTrue(unlock.isFinishing());

        GestureLoginActivity wrong = Robolectric.buildActivity(GestureLoginActivity.class, lock).setup().get();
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
}

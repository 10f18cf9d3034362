/*
 * Logs in through loginAlice before each test, then drives the password-change screen and the
 * application's logout against the test server. The password cases fill the screen's three fields,
 * tap the save action and idle the main looper. They then check the toast or dialog shown, along
 * with the password that AuthHandlers reads from the server. The logout case attaches a freshly
 * made AppApplication to the test application's context, calls quitLogin on it, and checks the
 * token, the login state and the screens.
 */
package com.quaralia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.quaralia.app.AppApplication;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.LoginActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.workplatform.dld.shanghai.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stubserver.AuthHandlers;

/** The account of a logged-in user: ChangePwdActivity, and the logout AppApplication.quitLogin makes. */
public class AccountTest extends AppTestBase {

    @Before
    public void login() {
        loginAlice();
    }

    /**
     * Sets the old, new and confirm fields and taps the first right-hand text of the navigation
     * bar as the save action. It then idles the main looper so work the click posted, such as a
     * toast, runs before the caller asserts.
     */
    private static void save(ChangePwdActivity screen, String old, String changed, String confirm) {
        ((EditText) screen.findViewById(R.id.et_oldpwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_newpwd)).setText(changed);
        ((EditText) screen.findViewById(R.id.et_confirmnewpwd)).setText(confirm);
        screen.getNbViewHolder().rightTexts[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changedPasswordIsTheServersThenTheUserLogsOut() {
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        save(screen, "Alice@2024", "Alice#2025", "Alice#2025");
        // The server's answer arrives later, so waitUntil polls until the newest dialog carries
        // the pwd_relogin message; an earlier dialog with another message does not count.
        waitUntil("the success dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && app.getString(R.string.pwd_relogin).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("Alice#2025", AuthHandlers.passwordOf(server, "alice"));
        // Confirming that dialog logs the user out and finishes the screen; the idle lets the
        // click's posted work run first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.getInstance().isLoggedIn());
        assertTrue(screen.isFinishing());
    }

    /** Checks before the call, the complexity level of the user's info, and the server's refusal. */
    @Test
    public void passwordsThatBreakTheRulesAreRefused() throws Exception {
        // Parses a copy of the stored user info, adds complexpassword "3" and stores the whole
        // string back, all before the screen is built.
        AppConfig.getInstance().setUserInfo(new JSONObject(AppConfig.getInstance().getUserInfo().toString()).put("complexpassword", "3").toString());
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Five local refusals follow: an empty old password, a mismatched confirmation, a new
        // password equal to the old, a five-character password, and one made only of lowercase
        // letters and digits.
        save(screen, "", "Alice#2025", "Alice#2025");
        assertEquals(app.getString(R.string.pwd_input_old), ShadowToast.getTextOfLatestToast());
        save(screen, "Alice@2024", "Alice#2025", "Alice#2026");
        assertEquals(app.getString(R.string.pwd_notsame_error), ShadowToast.getTextOfLatestToast());
        save(screen, "Alice@2024", "Alice@2024", "Alice@2024");
        assertEquals(app.getString(R.string.pwd_same_error), ShadowToast.getTextOfLatestToast());
        save(screen, "Alice@2024", "Ab#12", "Ab#12");
        assertTrue(ShadowToast.showedToast("密码不能小于8位，请重新输入"));
        save(screen, "Alice@2024", "alice2025", "alice2025");
        assertEquals("密码需要包含大小写字母、数字、特殊字符组合中的三种以上", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts changed the password the server holds.
        assertEquals("Alice@2024", AuthHandlers.passwordOf(server, "alice"));

        // This attempt passes the local checks, so the server answers; its error text becomes the
        // toast and the session stays logged in.
        save(screen, "Wrong@2024", "Alice#2025", "Alice#2025");
        waitUntil("the server's refusal", () -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Alice@2024", AuthHandlers.passwordOf(server, "alice"));
        assertTrue(AppConfig.getInstance().isLoggedIn());
    }

    /** AppApplication.quitLogin, run behind the signing check on an application that never booted. */
    @Test
    public void logoutCancelsTheTokenOnTheServerClosesTheScreensAndGoesBackToLogin() throws Exception {
        // The token is read before logout so the server can later be asked whether that same token
        // is still live.
        String access = AppConfig.getInstance().getUserToken().optString("access_token");
        assertTrue(AuthHandlers.isLive(server, access));
        Activity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        AppApplication application = new AppApplication();
        // attachBaseContext is protected on ContextWrapper, so reflection is used to attach the
        // test application as the base context of this unbooted instance.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(application, app);

        application.quitLogin(screen);
        // Cancelling the token on the server happens asynchronously, hence the polling.
        waitUntil("the token cancelled", () -> !AuthHandlers.isLive(server, access));
        assertFalse(AppConfig.getInstance().isLoggedIn());
        // quitLogin starts LoginActivity from the screen it was given.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Finishing the open screens is checked after a second quitLogin through the
        // FrmApplication instance.
        FrmApplication.getInstance().quitLogin(screen);
        assertTrue(screen.isFinishing());
    }
}

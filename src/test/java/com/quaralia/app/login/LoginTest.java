/*
 * Drives the login screen, with the app params already cached, from the privacy dialog through
 * accepted, refused and device-bound logins to the main screen and the work it does on opening.
 * The login helper fills the id and password and taps the button without waiting. waitForStart
 * then polls until that screen starts another and returns the intent, which some tests build into
 * the next screen. Outcomes are read from toasts, dialogs, the stored login state and token, the
 * cache, and the test server's store.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.DeviceCheckActivity;
import com.quaralia.app.view.LoginActivity;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.dld.view.DLDMainActivity;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.workplatform.dld.shanghai.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * LoginActivity (behind the start's checks) through MainPresenter, LoginManager and the plugins,
 * and the main screen it opens.
 */
public class LoginTest extends AppTestBase {

    /** The app params the start caches before it opens the login. */
    @Before
    public void fetchAppParams() {
        // Puts the app params in the cache so the login screen finds them as it would after the
        // start.
        cacheAppParams();
    }

    private LoginActivity login(String loginid, String password) {
        // Each call builds a new screen; the click starts the login and the helper returns at
        // once, leaving callers to wait for the result.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_loginid)).setText(loginid);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static Intent waitForStart(Activity from) {
        // peekNextStartedActivity leaves the intent queued while polling; getNextStartedActivity
        // then removes it, so a later wait sees only newer starts.
        waitUntil("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void goodLoginAfterThePrivacyDialogReachesTheMainScreen() throws Exception {
        // PrivacyisAgree is not set in this test, so setup shows the privacy dialog.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.privacy_title), shadowOf(privacy).getTitle().toString());
        // with no privacy_url from the server the dialog shows the page the app ships
        View page = ((com.quaralia.ejs.view.webview.EJSWebView) ((ViewGroup) privacy.findViewById(android.R.id.custom)).getChildAt(0)).getView();
        assertEquals("file:///android_asset/conceal.html", shadowOf((android.webkit.WebView) page).getLastLoadedUrl());
        // Opening the asset throws if the app does not ship it, so the URL checked above points at
        // a real file.
        app.getAssets().open("conceal.html").close();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog stores "1" under PrivacyisAgree, which the other tests set directly
        // instead.
        assertEquals("1", CacheUtil.getString("PrivacyisAgree"));
        // The login helper below builds its own screen.
        screen.finish();

        Intent main = waitForStart(login("alice", "Alice@2024"));
        assertEquals(DLDMainActivity.class.getName(), main.getComponent().getClassName());
        // fromLogin = 1 tells the main screen it was opened by the login; opened without it, the
        // main screen runs the update check, as in the forced-password test.
        assertEquals(1, main.getIntExtra("fromLogin", 0));
        assertTrue(AppConfig.getInstance().isLoggedIn());
        assertFalse(AppConfig.getInstance().getUserToken().optString("access_token").isEmpty());
        assertEquals("Alice Chen", AppConfig.getInstance().getUserInfo().optString("displayname"));
        // The login also caches the user's role under ejs_dld_role.
        assertEquals("department", CacheUtil.getString("ejs_dld_role"));
    }

    @Test
    public void refusedLoginsShowTheirReason() {
        CacheUtil.put("PrivacyisAgree", "1");
        // An id of one space counts as empty: the toast appears and no screen starts.
        LoginActivity empty = login(" ", "Alice@2024");
        assertEquals(app.getString(R.string.login_id_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(empty).peekNextStartedActivity());

        login("alice", "Wrong@2024");
        // The server's own error text is shown as the toast.
        waitUntil("the server's message", () -> "Wrong login id or password".equals(ShadowToast.getTextOfLatestToast()));

        // checkuser 1001: the account is disabled
        LoginActivity carol = login("carol", "Carol@2024");
        waitUntil("checkuser's failure", () -> "This account is disabled".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(carol).peekNextStartedActivity());
    }

    @Test
    public void newDeviceIsBoundWithTheIssuedCodeThenLogsIn() {
        CacheUtil.put("PrivacyisAgree", "1");
        // This account's device is not yet bound, so the login leads to DeviceCheckActivity
        // instead of the main screen.
        Intent check = waitForStart(login("bob", "Bob@2024"));
        assertEquals(DeviceCheckActivity.class.getName(), check.getComponent().getClassName());

        DeviceCheckActivity device = Robolectric.buildActivity(DeviceCheckActivity.class, check).setup().get();
        ((VerifyCodeView) device.findViewById(R.id.verifycode)).setCode(device, server.store().deviceCode("bob"));
        Intent main = waitForStart(device);
        assertEquals(DLDMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(AppConfig.getInstance().isLoggedIn());
        // The server drops the code once it has been used.
        assertNull(server.store().deviceCode("bob"));
    }

    @Test
    public void mainScreenPromptsForcedPasswordChangeAndChecksUpdatesOncePerDay() throws Exception {
        CacheUtil.put("PrivacyisAgree", "1");
        Intent fromLogin = waitForStart(login("grace", "Grace@2024"));
        DLDMainActivity main = Robolectric.buildActivity(DLDMainActivity.class, fromLogin).setup().get();
        // Other dialogs may also be showing, so the prompt is found among all shown dialogs by its
        // message; orElseThrow fails the test when none matches.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && app.getString(R.string.user_modify_init_pwd).equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                .findFirst().orElseThrow(AssertionError::new);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the prompt starts ChangePwdActivity.
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // opened by the start (not from the login): the update check, which "not today" stops till tomorrow
        Robolectric.buildActivity(DLDMainActivity.class).setup();
        // The update dialog is recognised as the first newest dialog that is not the prompt.
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getTitle().toString().endsWith("V9.9.0"));
        // The neutral button is the "not today" choice.
        update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(DLDMainActivity.class).setup();
        // On a second launch the same day, half a second of real time and an idle give any update
        // check time to run, yet the newest dialog must still be the one already dismissed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mainScreenRefreshRenewsAnExpiredToken() {
        CacheUtil.put("PrivacyisAgree", "1");
        waitForStart(login("alice", "Alice@2024"));
        String access = AppConfig.getInstance().getUserToken().optString("access_token");
        // Expires every token the server has issued, so the next authenticated call is refused.
        server.store().expireTokens();

        // the refresh's getUserInfo meets 403: TokenRefreshRetry renews the token through sso
        Robolectric.buildActivity(DLDMainActivity.class).setup();
        // Polls until the stored access token differs from the expired one.
        waitUntil("a new token", () -> !access.equals(AppConfig.getInstance().getUserToken().optString("access_token")));
        assertFalse(AppConfig.getInstance().getUserToken().optString("access_token").isEmpty());
        assertTrue(AppConfig.getInstance().isLoggedIn());
    }
}

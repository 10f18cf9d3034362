/*
 * Drives the signed-in user's settings screens through Robolectric and checks what each tap starts
 * or changes. The @Before step stores a user profile and the logged-in flag in AppConfig, so every
 * screen has a user to show. Each test builds one screen and taps views with click, which idles
 * the main looper on both sides of performClick. It then reads the next started activity with
 * started. Actions behind a dialog, such as clearing the cache and logging out, are confirmed with
 * the positive button of the newest alert dialog. The gesture and fingerprint locks are switched
 * by feeding activity results back to the security screen.
 */
package com.quaralia.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.device.AppUrls;
import com.quaralia.app.presenter.SettingPresenter;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.ComingCallSettingActivity;
import com.quaralia.app.view.ConfigActivity;
import com.quaralia.app.view.FeedbackActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.view.MainSettingFragment;
import com.quaralia.app.view.NotificationSettingActivity;
import com.quaralia.app.view.PersonalInfoActivity;
import com.quaralia.app.view.SecuritySettingActivity;
import com.quaralia.app.view.SettingActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.ui.common.security.gesture.request.RequestCodes;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;
import com.quaralia.ui.lock.finger.util.FingerLoginChecker;
import com.quaralia.ui.lock.gesture.util.GestureLoginChecker;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.workplatform.dld.shanghai.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;

/** Area 8: the Mine tab, settings, account security, about, feedback and the config page. */
public class SettingJobsTest extends AppTestBase {

    @Before
    public void logIn() throws Exception {
        // The profile is stored as a JSON string. Its displayname and ouname are what the Mine tab
        // test expects in its name and title views. Its userguid is what the feedback test expects
        // the server to receive as userid.
        AppConfig.getInstance().setUserInfo(new JSONObject().put("loginid", "alice").put("userguid", "u-alice")
                .put("displayname", "Alice Chen").put("ouname", "City Office").toString());
        // The logout test later expects this flag to be false, so every test must start with it
        // true.
        AppConfig.getInstance().setLoggedIn(true);
    }

    /**
     * Consumes the next intent from the shadow's queue, so each call sees a later start. It
     * returns null when nothing new was started, which the about test relies on to show that nine
     * taps start nothing.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void confirmLatestDialog() {
        // Throws NullPointerException if no alert dialog has been shown yet, so it must follow the
        // tap that opens one.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** A tap as the user makes it: the debounced click listeners take one tap per frame. */
    private static void click(View view) {
        // Running the looper before the tap lets a frame pass since the previous tap. Running it
        // after delivers posted work, such as started activities or shown dialogs, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachRow() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainSettingFragment mine = MainSettingFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its views can be found on the host
        // right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        assertEquals("Alice Chen", ((TextView) host.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("City Office", ((TextView) host.findViewById(R.id.tv_title)).getText().toString());
        // rows and screens are parallel arrays: the row at index i must start the screen at index
        // i. A new row needs its screen at the same index.
        int[] rows = {R.id.rl_file, R.id.rl_account_secure, R.id.rl_about_us, R.id.rl_setting};
        Class<?>[] screens = {FileManageActivity.class, SecuritySettingActivity.class, AboutActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(host.findViewById(rows[i]));
            assertEquals(screens[i].getName(), started(host));
        }
        click(host.findViewById(R.id.iv_head));
        assertEquals(PersonalInfoActivity.class.getName(), started(host));

        // the card row opens the business card H5 page through the ejs plugin
        View card = new View(host);
        // SettingPresenter.onClick is driven with a plain View whose only setting is its tag, the
        // card row's label. The test expects that tag alone to select the business-card action.
        card.setTag(host.getString(R.string.set_myCard));
        new SettingPresenter(mine.pageControl, mine).onClick(card);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(EJSWebLoader.class.getName(), page.getComponent().getClassName());
        // The page comes as a serialized EJSBean under the bean extra, and its pageUrl must equal
        // the URL AppUrls builds.
        assertEquals(AppUrls.getBusinessCardUrl(), ((EJSBean) page.getSerializableExtra("bean")).pageUrl);
    }

    @Test
    public void settingsOpenTheirPagesClearTheCacheAndLogOut() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // rowWithText finds rows in ll_container by their tag, not their position, so reordering
        // the rows does not break the test.
        LinearLayout rows = settings.findViewById(R.id.ll_container);
        click(rowWithText(rows, R.string.set_notification));
        assertEquals(NotificationSettingActivity.class.getName(), started(settings));
        click(rowWithText(rows, R.string.coming_call_title));
        assertEquals(ComingCallSettingActivity.class.getName(), started(settings));
        click(rowWithText(rows, R.string.feedback_title));
        assertEquals(FeedbackActivity.class.getName(), started(settings));

        // A 2048-byte file in the temp cache directory gives the clear-cache row something to
        // delete. mkdirs covers a fresh sandbox where the directory does not exist yet.
        File cached = new File(CacheDirectory.getTempPath(), "old.tmp");
        cached.getParentFile().mkdirs();
        java.nio.file.Files.write(cached.toPath(), new byte[2048]);
        View clear = rowWithText(rows, R.string.set_clear_cache);
        click(clear);
        confirmLatestDialog();
        assertFalse(cached.exists());
        // Spaces are stripped before comparing, so both "0B" and "0 B" pass as the size shown
        // after clearing.
        assertEquals("0B", ((TextView) clear.findViewById(R.id.tv_tips)).getText().toString().replace(" ", ""));

        click(rowWithText(rows, R.string.set_logout));
        confirmLatestDialog();
        assertFalse(AppConfig.getInstance().isLoggedIn());
        // Logging out must both clear the flag set in logIn and finish the settings screen.
        assertTrue(settings.isFinishing());
    }

    /**
     * Walks the container's children and compares each tag with the resolved string, so a row
     * without a tag never matches. When no row carries the label, the test fails with that label
     * in the message.
     */
    private static View rowWithText(LinearLayout rows, int text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getContext().getString(text).equals(rows.getChildAt(i).getTag())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + rows.getContext().getString(text));
    }

    @Test
    public void securityChangesPasswordAndTurnsTheGestureAndFingerprintLocksOnAndOff() {
        // Both the system feature and hardware detection are on before the screen is built, so the
        // fingerprint row is laid out visible, as ll_lockfinger is checked below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setIsHardwareDetected(true);
        SecuritySettingActivity security = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        click(security.findViewById(R.id.rl_pwd));
        assertEquals(ChangePwdActivity.class.getName(), started(security));

        // on: the new gesture is drawn first; off: the old one is checked first
        SwitchButton gesture = security.findViewById(R.id.tb_lockpattern);
        // Taps go to the _btn view over each switch. The SwitchButton itself is only read for its
        // checked state.
        click(security.findViewById(R.id.tb_lockpattern_btn));
        Intent create = shadowOf(security).getNextStartedActivity();
        assertEquals(CreateGestureActivity.class.getName(), create.getComponent().getClassName());
        // A RESULT_OK for the create-gesture intent turns the lock on and shows the reset-pattern
        // row.
        shadowOf(security).receiveResult(create, Activity.RESULT_OK, null);
        assertTrue(gesture.isChecked() && GestureLoginChecker.isEnabled());
        assertEquals(View.VISIBLE, security.findViewById(R.id.rl_resetlockpattern).getVisibility());
        click(security.findViewById(R.id.tb_lockpattern_btn));
        Intent verify = shadowOf(security).getNextStartedActivity();
        // The verify screen is recognised by the requestCode extra it carries, not by its class.
        assertEquals(RequestCodes.REQUEST_VERIFY_GESTURE, verify.getIntExtra("requestCode", 0));
        // A cancelled check must leave the lock on. Only the RESULT_OK delivered next for the same
        // intent turns it off.
        shadowOf(security).receiveResult(verify, Activity.RESULT_CANCELED, null);
        assertTrue(GestureLoginChecker.isEnabled());
        shadowOf(security).receiveResult(verify, Activity.RESULT_OK, null);
        assertFalse(gesture.isChecked() || GestureLoginChecker.isEnabled());

        SwitchButton finger = security.findViewById(R.id.tb_lockfinger);
        assertEquals(View.VISIBLE, security.findViewById(R.id.ll_lockfinger).getVisibility());
        click(security.findViewById(R.id.tb_lockfinger_btn));
        Intent check = shadowOf(security).getNextStartedActivity();
        assertEquals(FingerLoginActivity.class.getName(), check.getComponent().getClassName());
        // Turning the fingerprint lock on needs a successful FingerLoginActivity result. The
        // second tap turns it off at once, with no check screen started.
        shadowOf(security).receiveResult(check, Activity.RESULT_OK, null);
        assertTrue(finger.isChecked() && FingerLoginChecker.isEnabled());
        click(security.findViewById(R.id.tb_lockfinger_btn));
        assertFalse(finger.isChecked() || FingerLoginChecker.isEnabled());
    }

    @Test
    public void feedbackIsStoredByTheServerAndEmptyTextIsRefused() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = feedback.findViewById(R.id.et_content);
        // Text made only of spaces counts as empty: nothing reaches the server store and the
        // screen stays open.
        content.setText("   ");
        // The navigation bar's right action is invoked directly, not through a tapped view.
        feedback.onNbRight(null, 0);
        assertTrue(server.store().feedback().isEmpty());
        assertFalse(feedback.isFinishing());

        content.setText("The map page is slow");
        feedback.onNbRight(null, 0);
        // Sending is asynchronous, so the test polls until the screen finishes and then reads what
        // the stub server recorded.
        waitUntil("feedback stored", feedback::isFinishing);
        assertEquals("The map page is slow", server.store().feedback().get(0).get("content").getAsString());
        // The userid sent is the userguid stored in logIn, not the loginid.
        assertEquals("u-alice", server.store().feedback().get(0).get("userid").getAsString());
    }

    @Test
    public void aboutChecksSilentlyOpensItsPagesAndTenTapsOpenTheConfig() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Opening About checks for an update by itself. A newer version shows the tips badge, and,
        // as asserted next, no alert dialog appears.
        waitUntil("update badge", () -> about.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        click(about.findViewById(R.id.rl_updateLogs));
        assertEquals(EJSWebLoader.class.getName(), started(about));
        // Nine taps on the icon must start nothing, so started returns null because no intent was
        // queued.
        for (int i = 0; i < 9; i++) {
            click(about.findViewById(R.id.iv_icon));
        }
        assertNull(started(about));
        // The tenth tap opens ConfigActivity, so the config page needs exactly ten taps.
        click(about.findViewById(R.id.iv_icon));
        assertEquals(ConfigActivity.class.getName(), started(about));
    }

    @Test
    public void configShowsTheSettingsAndFlipsTheDebugSwitches() {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        ListView platform = config.findViewById(R.id.lv_platform);
        // The first two platform rows must end with the stub server's REST root and with the
        // application value the test build configures.
        assertTrue(platform.getAdapter().getItem(0).toString().endsWith("http://127.0.0.1:18765/rest/mobileappclient"));
        assertTrue(platform.getAdapter().getItem(1).toString().endsWith("workplace-app"));

        SwitchButton testTool = config.findViewById(R.id.tb_debug);
        assertFalse(testTool.isChecked());
        // Each tap on btn_debug toggles tb_debug, so two taps bring it back off.
        click(config.findViewById(R.id.btn_debug));
        assertTrue(testTool.isChecked());
        click(config.findViewById(R.id.btn_debug));
        assertFalse(testTool.isChecked());

        click(config.findViewById(R.id.btn_h5debug));
        // The H5 debug switch keeps its state in CacheUtil under ejs_isDebugPanel, as the string
        // "1".
        assertEquals("1", CacheUtil.get("ejs_isDebugPanel"));
        assertTrue(((SwitchButton) config.findViewById(R.id.tb_h5debug)).isChecked());
    }
}

/*
 * Logs in before each test with the privacy terms already accepted, then opens the main screen to
 * check two things it does. It offers an update whose download ends in the package installer, and
 * it opens the page saved by a tapped push. The started helper drains the application's queue of
 * started intents, dropping any that do not match. It matches by class name, or by action for an
 * intent without a component.
 */
package com.quaralia.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quaralia.app.device.AppUrls;
import com.quaralia.app.view.InitActivity;
import com.quaralia.app.view.PushTranslaterActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.dld.view.DLDMainActivity;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.workplatform.dld.shanghai.R;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

/** The main screen after the login: the update it offers, and the page a tapped push left to open. */
public class MainScreenTest extends AppTestBase {

    @Before
    public void login() {
        CacheUtil.put("PrivacyisAgree", "1");
        loginAlice();
    }

    /**
     * Set inside the waitUntil lambda, which cannot assign a local, and returned by started.
     */
    private Intent found;

    /** The first started screen that the test looks for, skipping those the main page opens on its own. */
    private Intent started(String className) {
        waitUntil(className, () -> {
            Intent next;
            // Each intent is removed as it is read, so unmatched ones are discarded and a later
            // call only sees newer starts.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Implicit intents, such as the installer's ACTION_VIEW, have no component and are
                // matched by action.
                if (className.equals(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName())) {
                    found = next;
                    return true;
                }
            }
            return false;
        });
        return found;
    }

    @Test
    public void updateNowDownloadsThePackageAndOpensTheInstaller() throws Exception {
        // on a device the library's manifest, merged into the app's, starts this provider
        Robolectric.buildContentProvider(OkDownloadProvider.class).create();
        Robolectric.buildActivity(DLDMainActivity.class).setup();
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().endsWith("V9.9.0"));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts the download.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent install = started(Intent.ACTION_VIEW);
        // The installer is reached through an ACTION_VIEW intent typed as an Android package
        // archive.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved in the upgrade directory as the version followed by .apk, and must
        // hold exactly the bytes the server served.
        File apk = new File(CacheDirectory.getUpgradePath() + "9.9.0.apk");
        assertEquals("stand-in update package 9.9.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void thePageOfATappedPushOpensOnceTheMainScreenIsUp() {
        // Resolving an absolute path keeps the scheme and host of platform_url and replaces its
        // path.
        String page = URI.create(app.getString(R.string.platform_url)).resolve("/h5/notice.html?id=2").toString();
        ShadowBuild.setManufacturer("HUAWEI");
        // With the main screen marked as not alive, the push screen starts InitActivity and leaves
        // the page to be opened later.
        AppConfig.getInstance().setMainActivityAlive(false);
        Robolectric.buildActivity(PushTranslaterActivity.class, new Intent(app, PushTranslaterActivity.class)
                .setData(Uri.parse("push://open/page")).putExtra("url", page)).setup();
        started(InitActivity.class.getName());

        // the start leads to the main screen, which opens the saved page
        Robolectric.buildActivity(DLDMainActivity.class).setup();
        // The page arrives in the EJSBean extra of the web loader screen the main screen starts.
        assertEquals(page, ((EJSBean) started("com.quaralia.ejs.view.EJSWebLoader").getExtras().get("bean")).pageUrl);
        // The saved page key is emptied once the page opens, so it opens only once.
        assertTrue(CacheUtil.get(AppUrls.pageUrlKey).isEmpty());
    }
}

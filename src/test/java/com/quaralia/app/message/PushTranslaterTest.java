/*
 * Tests PushTranslaterActivity, the screen a tapped notification opens, on a Huawei device. Built
 * while the main activity is not marked alive, it starts another screen and finishes. A later
 * notification delivered with newIntent has its url and urltype extras cached before InitActivity
 * starts.
 */
package com.quaralia.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.quaralia.app.device.AppUrls;
import com.quaralia.app.view.InitActivity;
import com.quaralia.app.view.PushTranslaterActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.testsupport.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/** A tapped notification: its page is kept and the app's launcher opened (or PendingNavigation). */
public class PushTranslaterTest extends AppTestBase {

    @Test
    public void huaweiExtrasOfANewIntentAreKeptAndTheLauncherOpens() {
        ShadowBuild.setManufacturer("HUAWEI");
        // Marks the main activity as not running, the case in which the launcher is opened.
        AppConfig.getInstance().setMainActivityAlive(false);
        ActivityController<PushTranslaterActivity> controller = Robolectric.buildActivity(PushTranslaterActivity.class,
                new Intent(app, PushTranslaterActivity.class)).setup();
        // Removes the screen started on the first launch so the next read returns the one the new
        // intent starts.
        shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(controller.get().isFinishing()); // no blank screen left behind the launcher

        // a second notification handed to the screen as a new intent
        controller.newIntent(new Intent(app, PushTranslaterActivity.class).setData(Uri.parse("push://open/page"))
                .putExtra("url", "http://127.0.0.1:18765/h5/notice.html?id=2").putExtra("urltype", "custom"));
        // Both extras are cached under their AppUrls keys before InitActivity is started.
        assertEquals("http://127.0.0.1:18765/h5/notice.html?id=2", CacheUtil.get(AppUrls.pageUrlKey));
        assertEquals("custom", CacheUtil.get(AppUrls.urlTypeKey));
        assertEquals(InitActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}

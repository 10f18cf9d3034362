/*
 * Opens every activity the manifest lists under Robolectric and checks that each one shows
 * something. Class names come from the package manager, each class is built with the extras
 * intentFor supplies, and hasVisibleView checks its content root. A screen passes if it has a
 * visible child, is finishing, or has started another activity. Failures are gathered rather than
 * thrown, so one run reports every broken screen in the final assertion.
 */
package com.quaralia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.app.view.OfflineContactFragment;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.EpthDetailBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.view.Epth5AboutActivity;
import com.quaralia.ejs.epth5.view.Epth5EJSWebLoader;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.ui.baseactivity.FrmFragmentActivity;
import com.tencent.liteav.demo.trtc.TRTCNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Every screen the manifest declares opens behind the integrity checks and shows its views. */
public class ScreensTest extends AppTestBase {

    @Test
    public void everyScreenOpensWithItsViews() throws Exception {
        List<String> failed = new ArrayList<>();
        int opened = 0;
        // GET_ACTIVITIES fills the activities array from the manifest the app under test is built
        // with.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            try {
                @SuppressWarnings("unchecked")
                Class<Activity> type = (Class<Activity>) Class.forName(info.name);
                // setup() drives the activity through create, start and resume, so a crash in any
                // of those steps lands in the catch.
                Activity activity = Robolectric.buildActivity(type, intentFor(type)).setup().get();
                // a screen that hands on to another (a picker) has done its part when it starts it
                if (!hasVisibleView(activity.findViewById(android.R.id.content)) && !activity.isFinishing()
                        && shadowOf(activity).peekNextStartedActivity() == null) {
                    failed.add(info.name + ": shows nothing");
                }
                // Counts only the screens that got through setup without throwing.
                opened++;
            } catch (Throwable t) {
                // Throwable rather than Exception, so linkage errors and assertion errors from one
                // screen are recorded too instead of ending the loop.
                failed.add(info.name + ": " + t);
            }
        }
        System.out.println("screens opened: " + opened);
        // The message joins every failure, one per line; an empty list passes.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }

    /** The extras each screen's callers give it. */
    private Intent intentFor(Class<?> type) {
        Intent intent = new Intent(app, type);
        // This host builds its fragment from the class name given in the "fragment" extra.
        if (type == FrmFragmentActivity.class) {
            intent.putExtra("fragment", OfflineContactFragment.class.getName());
        } else if (type == Epth5AboutActivity.class || type == Epth5EJSWebLoader.class) {
            // Both mini-program screens read the detail and nav-style objects from this bean, so
            // they get empty but non-null ones.
            Epth5Bean mini = new Epth5Bean();
            mini.epthDetail = new EpthDetailBean();
            mini.navStyleConfig = new Epth5Bean.NavStyleConfig();
            EJSBean page = new EJSBean();
            page.pageUrl = "h5://mini-1/index.html";
            intent.putExtra("epth5bean", mini).putExtra("bean", page);
        } else if (type == TRTCNewActivity.class) {
            // Every data source reports a 1000 ms duration and no preparation delay, so the call
            // screen's media player can prepare under Robolectric.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            intent.putExtra("loginid", "alice");
        }
        return intent;
    }

    /** A visible view under the content root: the screen's layout is there and shown. */
    private static boolean hasVisibleView(View content) {
        // Only direct children of the content root are checked; a visible child counts even if
        // everything inside it is hidden.
        ViewGroup root = (ViewGroup) content;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}

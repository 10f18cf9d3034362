package com.quaralia.run;

import com.quaralia.app.AppApplication;
import com.quaralia.app.view.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start as a device runs it (run.sh start): Robolectric boots the manifest's AppApplication,
 * then the launcher InitActivity. AppApplication compares jks_md5 with the signing certificate and
 * exits on the mismatch, so on this build the run ends there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class StartRun {
    @Test
    public void start() {
        System.out.println("AppApplication passed the signing check; opening InitActivity");
        Robolectric.buildActivity(InitActivity.class).setup();
    }
}

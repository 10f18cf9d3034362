package com.quaralia.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.quaralia.app.widget.sendto.SendToHelper;
import com.quaralia.core.app.AppConfig;
import com.quaralia.plugin.manager.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the app behind the integrity checks, as the host does after them: the application is
 * the class AppApplication extends (robolectric.properties), the plugins are registered as
 * AppApplication registers them, and the server stand-in runs on the port the settings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // The host's part: Retrofit (and OkHttp) hand replies to the main thread only on the
        // device's VM, as the app's callbacks expect; Robolectric runs on a desktop JVM.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected StubServer server;
    protected Application app;

    @Before
    public void startApp() throws Exception {
        // Robolectric gives each test fresh preferences but keeps static singletons: start each
        // test as a fresh process would, with no login and no pending share held in memory.
        for (Class<?> singleton : new Class<?>[]{AppConfig.class, SendToHelper.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        app = RuntimeEnvironment.getApplication();
        PluginManager.getInstance().init(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}

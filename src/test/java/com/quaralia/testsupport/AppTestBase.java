package com.quaralia.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quaralia.app.provider.AppConfigManager;
import com.quaralia.app.provider.LoginManager;
import com.quaralia.app.widget.sendto.SendToHelper;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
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

    /** The app params the start caches (getappparams), as AppConfigManager caches them. */
    protected void cacheAppParams() {
        JsonObject[] got = new JsonObject[1];
        new AppConfigManager(null).loadAppConfig(app, into(got, 0));
        waitUntil("app params", () -> got[0] != null);
    }

    /** The first steps of a login as the app makes it: the app params, then sso getToken. */
    protected void tokenFor(String loginid, String password) {
        cacheAppParams();
        JsonObject[] got = new JsonObject[1];
        Map<String, String> params = new HashMap<>();
        params.put("method", "getToken");
        params.put("loginid", loginid);
        params.put("password", password);
        params.put("encrypttype", "0");
        PluginManager.getInstance().invoke(app, "sso.provider.serverOperation", params, into(got, 0));
        waitUntil("token", () -> got[0] != null);
    }

    /** Logs alice in as the app does: app params, sso getToken, then the user info it caches. */
    protected void loginAlice() {
        tokenFor("alice", "Alice@2024");
        JsonObject[] got = new JsonObject[1];
        new LoginManager().loadUserInfo(app, into(got, 0));
        waitUntil("user info", () -> got[0] != null);
        AppConfig.getInstance().setUserInfo(got[0].toString());
        AppConfig.getInstance().setLoggedIn(true);
    }

    /** A callback that puts its reply (an empty object for none) into replies[i] and fails on a failure. */
    protected static ResponseCallback<JsonObject> into(JsonObject[] replies, int i) {
        return new ResponseCallback<JsonObject>() {
            @Override public void onResponse(JsonObject o) { replies[i] = o == null ? new JsonObject() : o; }
            @Override public void onFailure(int code, String msg, JsonObject o) { throw new AssertionError(code + " " + msg); }
        };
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

package com.quaralia.app.message;

import com.quaralia.core.app.AppConfig;
import com.quaralia.message.database.MessageDatabase;
import com.quaralia.message.manager.MessageManager;
import com.quaralia.testsupport.AppTestBase;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Alice logged in as the app keeps a login: the server URLs getappparams hands out (cached as
 * the start caches them), the token of the sso plugin's getToken, her user info, and the message
 * plugin's config read from them.
 */
public abstract class MessageTestBase extends AppTestBase {
    protected static final String BASE = "http://127.0.0.1:18765";

    @Before
    public void login() throws Exception {
        tokenFor("alice", "Alice@2024");
        AppConfig.getInstance().setUserInfo(new JSONObject().put("userguid", "u-alice").put("loginid", "alice")
                .put("displayname", "Alice Chen").put("sequenceid", "1001").toString());
        AppConfig.getInstance().setLoggedIn(true);
        AppConfig.getInstance().loadConfig();
        MessageManager.getInstance().initConfig();
        // a fresh process holds no MQTT client built for an earlier test's device id
        MessageManager.getInstance().setMqttClient(null);
        MessageDatabase.closeDatabase();
    }

    /** waitUntil with the main looper's clock moving on too, so delayed posts (500 ms counts) run. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}

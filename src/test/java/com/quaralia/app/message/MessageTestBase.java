package com.quaralia.app.message;

import com.google.gson.JsonObject;
import com.quaralia.app.provider.AppConfigManager;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.message.database.MessageDatabase;
import com.quaralia.message.manager.MessageManager;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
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
        boolean[] cached = {false};
        new AppConfigManager(null).login(app, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                cached[0] = true;
            }

            @Override
            public void onFailure(int code, String message, JsonObject errorBody) {
                throw new AssertionError("app params: " + code + " " + message);
            }
        });
        waitUntil("the app params", () -> cached[0]);
        Map<String, String> params = new HashMap<>();
        params.put("method", "getToken");
        params.put("loginid", "alice");
        params.put("password", "Alice@2024");
        params.put("encrypttype", "0");
        JsonObject[] token = {null};
        PluginManager.getInstance().invoke(app, "sso.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                token[0] = data;
            }

            @Override
            public void onFailure(int code, String message, JsonObject errorBody) {
                throw new AssertionError("login failed: " + code + " " + message);
            }
        });
        waitUntil("alice's token", () -> token[0] != null);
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

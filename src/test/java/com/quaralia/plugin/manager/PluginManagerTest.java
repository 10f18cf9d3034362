/*
 * Registers a provider with a single action on the PluginManager singleton and checks how invoke
 * routes calls. Calls are made both by a dotted name.provider.action string and by separate parts.
 * One shared callback records every outcome in order into results. The final list therefore shows
 * which calls reached EchoAction and which ended in failure -1. The assertions right after the
 * calls rely on each invoke answering before it returns. The context passed is null throughout,
 * and EchoAction never reads it.
 */
package com.quaralia.plugin.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginAction;
import com.quaralia.plugin.PluginProvider;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * Holds one entry per invoke, in call order, so the string comparison below also checks the
     * order of outcomes.
     */
    private final List<String> results = new ArrayList<>();

    private final ResponseCallback<JsonObject> callback = new ResponseCallback<JsonObject>() {
        @Override
        public void onResponse(JsonObject response) {
            results.add("ok " + response.get("method").getAsString());
        }

        @Override
        public void onFailure(int code, String message, JsonObject data) {
            results.add("fail " + code);
        }
    };

    /**
     * Replies with the method it was given. The empty-map call records "fail -1", which shows that
     * checkNotNull answers the callback itself when the value is missing; the action then sends
     * nothing more.
     */
    private static class EchoAction extends PluginAction {
        @Override
        public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
            if (checkNotNull(params.get("method"), callback)) {
                JsonObject response = new JsonObject();
                response.addProperty("method", params.get("method"));
                callback.onResponse(response);
            }
        }
    }

    private static class DemoProvider extends PluginProvider {
        @Override
        protected void registerActions() {
            registerAction("echo", new EchoAction());
        }
    }

    @Test
    public void dispatchesNameProviderActionToTheRegisteredAction() {
        PluginManager pm = PluginManager.getInstance();
        pm.register("demo", "provider", new DemoProvider());
        Map<String, String> params = new HashMap<>();
        params.put("method", "hello");

        pm.invoke(null, "demo.provider.echo", params, callback);
        pm.invoke(null, "demo", "provider", "echo", params, callback);
        pm.invoke(null, "demo.provider.echo", new HashMap<String, String>(), callback);
        // An action the provider has not registered is answered by the provider itself.
        pm.invoke(null, "demo.provider.other", params, callback);
        // A plugin name that was never registered, and a path with only two parts, also end in
        // failure -1.
        pm.invoke(null, "absent.provider.echo", params, callback);
        pm.invoke(null, "demo.echo", params, callback);

        assertEquals("[ok hello, ok hello, fail -1, fail -1, fail -1, fail -1]", results.toString());
        // The provider is stored under its name and provider part joined by a dot.
        assertEquals(true, pm.getPlugins().containsKey("demo.provider"));
    }
}

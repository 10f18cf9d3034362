/*
 * Loads the plugins listed in PLUGINS by reflection and routes "name.provider.action" calls to
 * them. init creates each listed class. Application logic objects get the Application and run
 * onCreate, where they can call register themselves; any other class is registered as
 * "name.provider". A call splits its path, looks up the provider in the shared map by
 * "name.provider", and hands the action and params to PluginProvider.invoke, which picks the
 * registered action. init has to run before any call, or every lookup fails with the
 * not-registered message. The many alias methods only forward to the two invoke methods.
 */
package com.quaralia.plugin.manager;

import android.app.Application;
import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginProvider;
import com.quaralia.plugin.application.BaseApplicationLogic;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Dispatches "name.provider.action" calls to the provider registered under "name.provider".
 */
public class PluginManager {
    /**
     * The plugins started with the app, as "name=class": an ApplicationLogic registers its own
     * provider in onCreate, a PluginProvider is registered under the name. Classes not in the
     * build are skipped.
     */
    private static final String[] PLUGINS = {
            "ejs=com.quaralia.ejs.plugin.ApplicationLogic",
            "sso=com.quaralia.sso.plugin.ApplicationLogic",
            "baidumap=com.quaralia.baidumap.plugin.ApplicationLogic",
            "workplatform=com.quaralia.app.plugin.AppPlugin",
            "contact=com.quaralia.contact.plugin.ContactProvider",
            "epointpush=com.quaralia.epointpush.plugin.EpointPushProvider",
            "message=com.quaralia.message.plugin.MessageProvider",
            "sm=com.quaralia.sm.plugin.SmPluginProvider",
            "speech=com.quaralia.speech.plugin.SpeechPluginProvider",
            "testtool=com.quaralia.testtool.plugin.TestToolProvider",
            "qim=com.quaralia.qim.plugin.QimProvider"
    };

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one map.
     */
    private static final PluginManager INSTANCE = new PluginManager();

    /**
     * Keyed by "name.provider". Registering the same key again replaces the earlier provider, and
     * getPlugins returns this map itself.
     */
    private final Map<String, PluginProvider> plugins = new HashMap<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        for (String plugin : PLUGINS) {
            // For an entry "contact=...ContactProvider", entry[0] is "contact" and entry[1] is the
            // class name; the key becomes "contact.provider".
            String[] entry = plugin.split("=");
            Object instance;
            try {
                // newInstance needs a public no-argument constructor.
                instance = Class.forName(entry[1]).newInstance();
            } catch (ClassNotFoundException e) {
                // A class missing from the build is skipped without output, so builds that leave
                // out a module still start.
                continue;
            } catch (ReflectiveOperationException e) {
                // Other reflective failures, such as a class with no public no-argument
                // constructor, are printed and that entry is skipped.
                e.printStackTrace();
                continue;
            }
            // The Application is set before onCreate so that onCreate can already use
            // mApplication.
            if (instance instanceof BaseApplicationLogic) {
                ((BaseApplicationLogic) instance).setApplication(application);
                ((BaseApplicationLogic) instance).onCreate();
            } else {
                register(entry[0], "provider", (PluginProvider) instance);
            }
        }
    }

    public void register(String name, String provider, PluginProvider pluginProvider) {
        plugins.put(name + "." + provider, pluginProvider);
    }

    public Map<String, PluginProvider> getPlugins() {
        return plugins;
    }

    public void invoke(Context context, String path, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        // The limit of 3 keeps any further dots in the action. "sm.provider.operation" gives three
        // parts, "a.b.c.d" gives "a", "b" and "c.d", and "a.b" gives two parts and fails. A null
        // path becomes an empty array and also fails.
        String[] parts = path == null ? new String[0] : path.split("\\.", 3);
        if (parts.length == 3) {
            invoke(context, parts[0], parts[1], parts[2], params, callback);
        } else if (callback != null) {
            callback.onFailure(-1, "插件路径错误：" + path, null);
        }
    }

    @SuppressWarnings("unchecked")
    public void invoke(Context context, String name, String provider, String action, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        // Built the same way as in register, so both sides must use the "name.provider" form.
        PluginProvider pluginProvider = plugins.get(name + "." + provider);
        if (pluginProvider != null) {
            // The cast is unchecked: the values are passed on as they are, not converted to
            // strings.
            pluginProvider.invoke(context, action, (Map<String, String>) params, callback);
        } else if (callback != null) {
            callback.onFailure(-1, "插件未注册：" + name + "." + provider, null);
        }
    }

    /**
     * This method and the other path-based methods below only forward to invoke, so they all
     * behave the same.
     */
    public void invokePath(Context context, String path, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        invoke(context, path, params, callback);
    }

    public void callService(Context context, String path, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        invoke(context, path, params, callback);
    }

    public void callProvider(Context context, String path, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        invoke(context, path, params, callback);
    }

    public void request(Context context, String path, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        invoke(context, path, params, callback);
    }

    public void route(Context context, String path, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        invoke(context, path, params, callback);
    }

    public void execute(Context context, String path, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        invoke(context, path, params, callback);
    }

    /**
     * The name-based methods here and below forward to the four-part invoke.
     */
    public void execute(Context context, String name, String provider, String action, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        invoke(context, name, provider, action, params, callback);
    }

    public void invokeModule(Context context, String name, String provider, String action, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        invoke(context, name, provider, action, params, callback);
    }

    public void callPluginService(Context context, String name, String provider, String action, Map<String, ?> params, ResponseCallback<JsonObject> callback) {
        invoke(context, name, provider, action, params, callback);
    }
}

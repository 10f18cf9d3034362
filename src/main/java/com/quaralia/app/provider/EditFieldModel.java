/*
 * Takes the field key and its starting text from the launching intent and saves a new value for
 * that key with the editPersonalInfo method, passing the plugin's reply straight to the caller.
 */
package com.quaralia.app.provider;

import android.content.Context;
import android.content.Intent;

import com.quaralia.app.contact.KeyValueProvider;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One field of the user's own details: the "key" and "text" extras, saved through the contact
 * plugin.
 */
public class EditFieldModel implements KeyValueProvider {
    private String key;
    private String value;

    public EditFieldModel(Intent intent) {
        key = intent.getStringExtra("key");
        value = intent.getStringExtra("text");
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void save(Context context, String text, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "editPersonalInfo");
        params.put("key", key);
        // The value sent is the text passed in; the value field keeps the intent's original text.
        params.put("value", text);
        PluginManager.getInstance().invoke(context, "contact.provider.serverOperation", params, callback);
    }
}

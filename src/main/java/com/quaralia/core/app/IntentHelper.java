/*
 * Copies JSON values into Intent extras, hands a JSON result string back to the calling activity,
 * and sends a clearCookie request through the plugin manager.
 */
package com.quaralia.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaralia.plugin.manager.PluginManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentHelper {
    /**
     * @param bundle 只支持一个对象对应简单的类型
     */
    public static Intent putJsonExtras(JSONObject bundle, Intent intent) throws JSONException {
        // Returns null when either argument is null; otherwise the same intent is filled in place
        // and returned.
        if (bundle == null || intent == null) return null;
        Iterator<String> it = bundle.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Each value maps to the matching extra type. Anything else, such as a nested object,
            // an array or JSONObject.NULL, is stored as its toString text. For example,
            // {"id":5,"ok":true,"m":{"x":1}} gives int id 5, boolean ok true and String m
            // "{\"x\":1}".
            Object values = bundle.get(key);
            if (values instanceof Boolean) {
                intent.putExtra(key, (boolean) values);
            } else if (values instanceof String) {
                intent.putExtra(key, values.toString());
            } else if (values instanceof Integer) {
                intent.putExtra(key, (int) values);
            } else if (values instanceof Double) {
                intent.putExtra(key, (Double) values);
            } else if (values instanceof Float) {
                intent.putExtra(key, (Float) values);
            } else if (values instanceof Byte) {
                intent.putExtra(key, (Byte) values);
            } else if (values instanceof Short) {
                intent.putExtra(key, (Short) values);
            } else if (values instanceof Long) {
                intent.putExtra(key, (Long) values);
            } else {
                intent.putExtra(key, values.toString());
            }
        }
        return intent;
    }

    /**
     * @param bundle 只支持一个对象对应简单的类型
     */
    public static Intent putJsonArrayExtras(JSONArray bundle, Intent intent) throws JSONException {
        if (bundle == null || intent == null) return null;
        for (int i = 0; i < bundle.length(); ++i) {
            // Every element must be a JSONObject or the cast throws. All objects go into one
            // intent, so a later key replaces an earlier one: [{"a":1},{"a":2}] leaves a = 2.
            JSONObject obj = (JSONObject) bundle.get(i);
            putJsonExtras(obj, intent);
        }
        return intent;
    }

    /**
     * 设置返回数据Json
     */
    public static void setResultData(Activity activity, String jsonString) {
        Intent intent = new Intent();
        intent.putExtra("resultData", jsonString);
        // The caller receives this only once the activity finishes.
        activity.setResult(Activity.RESULT_OK, intent);
    }

    public static void clearCookie(Context context) {
        // Nothing is sent unless the ejs module is enabled, and the request carries no callback.
        if (AppConfig.getInstance().isModuleEnabled("ejs")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "clearCookie");
            PluginManager.getInstance().execute(context, "ejs.provider.openNewPage", params, null);
        }
    }
}

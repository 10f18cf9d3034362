/*
 * Takes telephony state changes and drives PhoneService with start intents carrying the state and
 * an info text. The showing flag joins the two paths: it is set only after a ringing number
 * matched a contact, and while it is set each later state is forwarded, with the flag cleared once
 * the line is idle. The contact lookup goes through the plugin manager and answers in a callback,
 * which is where the service is first started.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.app.service.PhoneService;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Caller ID: on a ringing call the number is looked up in the offline contacts, and a match is
 * shown by PhoneService over the call screen. Later states go to the running service, which
 * closes its overlay once the line is idle.
 */
public class CallStatePresenter {
    private Context context;
    private boolean showing = false;

    public CallStatePresenter(Context context) {
        // The application context is kept so the presenter holds no activity and the callback can
        // still start the service later.
        this.context = context.getApplicationContext();
    }

    public void onCallStateChanged(final int state, String phoneNumber) {
        if (state != TelephonyManager.CALL_STATE_RINGING) {
            if (showing) {
                // OFFHOOK keeps showing true and is forwarded; IDLE sets it false and is forwarded
                // once, so later states are dropped until the next match.
                showing = state != TelephonyManager.CALL_STATE_IDLE;
                // Non-ringing intents carry a null info, so PhoneService only gets the state.
                startService(state, null);
            }
            return;
        }
        // A hidden or empty number skips the lookup, so no overlay is shown for the call.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "searchContactsWithKeyword");
        params.put("keyword", phoneNumber);
        PluginManager.getInstance().invoke(context, "contact.provider.localOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(@Nullable JsonObject data) {
                // Missing data, an infolist that is not an array, or an empty one all mean no
                // match and no overlay.
                if (data == null || !(data.get("infolist") instanceof JsonArray) || data.getAsJsonArray("infolist").size() == 0) {
                    return;
                }
                // Only the first contact the search returns is shown.
                JsonObject user = data.getAsJsonArray("infolist").get(0).getAsJsonObject();
                String info = text(user, "displayname");
                // ouname "Sales" with an empty title gives "Sales " trimmed to "Sales"; both empty
                // give "", and then info keeps only the display name.
                String dept = (text(user, "ouname") + " " + text(user, "title")).trim();
                if (!dept.isEmpty()) {
                    info += "\n" + dept;
                }
                // state is the captured RINGING value, and showing is set so the following states
                // reach the service.
                showing = true;
                startService(state, info);
            }

            @Override
            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
            }
        });
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // Missing keys and JSON null both read as an empty string, so the text joined above never
        // contains "null".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private void startService(int state, String info) {
        Intent intent = new Intent(context, PhoneService.class);
        intent.putExtra("phoneState", state);
        intent.putExtra("info", info);
        // Each call sends one more intent to PhoneService, whether or not it is already running.
        context.startService(intent);
    }
}

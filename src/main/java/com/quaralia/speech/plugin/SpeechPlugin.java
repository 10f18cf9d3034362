/*
 * Starts voice recognition on the shared VoiceRecognizer once the request map passes checkNotNull,
 * leaving the recognizer to answer the callback.
 */
package com.quaralia.speech.plugin;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginAction;
import com.quaralia.speech.VoiceRecognizer;
import com.google.gson.JsonObject;

import java.util.Map;

public class SpeechPlugin extends PluginAction {
    @Override
    public void invoke(Context context, Map<String, String> data, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(data, callback)) {
            // The map's entries are never read; only whether it passes the check decides whether
            // recognition starts.
            VoiceRecognizer.getInstance().start(context, callback);
        }
    }
}

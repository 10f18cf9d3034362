package com.quaralia.qim.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginProvider;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the qim IM plugin, whose code the tree lacks: "qim.provider.openNewPage" with
 * method goChattingSendFile, as SendToPresenter calls it to send a shared file into a chat
 * (sequenceid and name of the target, usertype 1 user, 2 group, 3 chat, 7 own computer,
 * filepath). It checks the target and the file and keeps each file it sent in its outbox.
 */
public class QimProvider extends PluginProvider {
    public static final List<Map<String, String>> OUTBOX = new ArrayList<>();

    @Override
    public void invoke(Context context, String action, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        String method = params == null ? null : params.get("method");
        if (!"openNewPage".equals(action) || !"goChattingSendFile".equals(method)) {
            callback.onFailure(-1, "qim: no such call " + action + " " + method, null);
        } else if (TextUtils.isEmpty(params.get("sequenceid"))) {
            callback.onFailure(-1, "qim: no chat target", null);
        } else if (TextUtils.isEmpty(params.get("filepath")) || !new File(params.get("filepath")).isFile()) {
            callback.onFailure(-1, "qim: no such file " + params.get("filepath"), null);
        } else {
            OUTBOX.add(new HashMap<>(params));
            callback.onResponse(new JsonObject());
        }
    }
}

package com.quaralia.testtool.plugin;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.PluginProvider;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the testtool plugin, whose code the tree lacks: "testtool.provider.operation" as
 * ConfigActivity calls it. It keeps the tool's on/off state: getIsOpenTestTool tells it,
 * openTestTool and closeTestTool set it, and setCloseCallBack keeps the callback told when the
 * tool closes.
 */
public class TestToolProvider extends PluginProvider {
    private boolean open;
    private ResponseCallback<JsonObject> onClose;

    @Override
    public void invoke(Context context, String action, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        String method = params == null ? null : params.get("method");
        JsonObject reply = new JsonObject();
        if (!"operation".equals(action) || method == null) {
            callback.onFailure(-1, "testtool: no such call " + action + " " + method, null);
        } else if (method.equals("getIsOpenTestTool")) {
            reply.addProperty("isOpenTestTool", open ? 1 : 0);
            callback.onResponse(reply);
        } else if (method.equals("setCloseCallBack")) {
            onClose = callback;
        } else if (method.equals("openTestTool") || method.equals("closeTestTool")) {
            open = method.equals("openTestTool");
            reply.addProperty("isOpen", open ? 1 : 0);
            callback.onResponse(reply);
            if (!open && onClose != null) {
                onClose.onResponse(new JsonObject());
            }
        } else {
            callback.onFailure(-1, "testtool: no such method " + method, null);
        }
    }
}

/*
 * Drives the message plugin through PluginManager using its serverOperation and localOperation
 * paths, and reads the local list of message types after the server calls. The call helper turns
 * flat key/value arguments into params, invokes "message.provider." plus the path, and waits until
 * either a reply or a failure has landed. A failure comes back as an object with a "failed" field
 * instead of throwing, so refusals can be asserted. localTypes reads the local list as
 * space-separated typeid-and-istop tokens.
 */
package com.quaralia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quaralia.app.message.MessageTestBase;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The message plugin keeps the local Frame_Message copy in step with the server's calls. */
public class MessagePluginTest extends MessageTestBase {

    /**
     * Arguments are read two at a time, key then value, so they must come in pairs.
     */
    private JsonObject call(String path, String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        JsonObject[] reply = {null};
        PluginManager.getInstance().invoke(app, "message.provider." + path, params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                reply[0] = data;
            }

            @Override
            public void onFailure(int code, String message, JsonObject errorBody) {
                JsonObject failed = new JsonObject();
                failed.addProperty("failed", code + " " + message);
                reply[0] = failed;
            }
        });
        waitFor(path + " " + params, () -> reply[0] != null);
        return reply[0];
    }

    private String localTypes() {
        StringBuilder types = new StringBuilder();
        JsonArray list = call("localOperation", "method", "getLastMsg").getAsJsonArray("infolist");
        list.forEach(e -> types.append(e.getAsJsonObject().get("typeid").getAsString()).append(e.getAsJsonObject().get("istop").getAsInt()).append(' '));
        return types.toString().trim();
    }

    @Test
    public void serverCallsUpdateTheLocalCopyAndListsLeaveIt() {
        call("serverOperation", "method", "getLastMsg");
        // After the server's getLastMsg, the local copy holds three types, and only report has
        // istop 1.
        assertEquals("notice0 todo0 report1", localTypes());
        call("serverOperation", "method", "setMsgTop", "typeid", "todo", "istop", "1");
        call("serverOperation", "method", "deleteMsgByTypeId", "typeid", "report");
        // a page of one type's messages is no list of types
        assertEquals(2, call("serverOperation", "method", "getMsgList", "typeid", "notice", "currentpageindex", "1", "pagesize", "20").getAsJsonArray("infolist").size());
        assertEquals("notice0 todo1", localTypes());
        // server calls are refused locally; a failed server call changes nothing
        assertTrue(call("localOperation", "method", "setMsgTop", "typeid", "todo", "istop", "0").has("failed"));
        call("serverOperation", "method", "setMsgTop", "typeid", "nosuchtype", "istop", "1");
        // nosuchtype matches no stored type, so the local list is the same as before.
        assertEquals("notice0 todo1", localTypes());
    }
}

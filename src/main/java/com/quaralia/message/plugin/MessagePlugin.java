/*
 * Serves the message plugin calls. MessageProvider registers one instance for server calls and one
 * local instance, which answers only getLastMsg from the database and disconnectDb. Server calls
 * go through request, which runs a Retrofit call via SimpleRequest and, on success, applies the
 * matching change to the local Frame_Message rows before answering. MQTT state lives in a static
 * connection shared by every instance and guarded by the class lock in registerMqttPush and
 * unregisterMqttPush.
 */
package com.quaralia.message.plugin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.message.api.MessageApi;
import com.quaralia.message.bean.MessageBean;
import com.quaralia.message.database.MessageDatabase;
import com.quaralia.message.manager.MessageManager;
import com.quaralia.mqttshell.MqttConnection;
import com.quaralia.plugin.PluginAction;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * The message plugin, chosen by "method". The server side calls the message REST API and keeps
 * the local copy (Frame_Message, one row per message type) in step; MQTT messages are posted on
 * EventBus as type 4099 with their topic and text.
 */
public class MessagePlugin extends PluginAction {
    /**
     * MessageEvent type for a message that arrived over MQTT.
     */
    public static final int TYPE_MQTT_MESSAGE = 4099;

    /**
     * The connection currently in use; each registration replaces it and unregistration clears it.
     */
    private static MqttConnection connection;

    /** change for calls that leave the local rows as they are. */
    private static final String[] KEEP = {};

    /**
     * True for the localOperation instance, which skips the server for getLastMsg and rejects
     * every server-only method.
     */
    private final boolean local;
    private final Gson gson = new Gson();

    public MessagePlugin(boolean local) {
        this.local = local;
    }

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (!checkNotNull(params, callback)) {
            return;
        }
        String method = params.get("method");
        String typeid = params.get("typeid");
        // getLastMsg passes null as the change, so a server answer replaces the whole local copy.
        if ("getLastMsg".equalsIgnoreCase(method)) {
            if (local) {
                respond(callback, readLastMessages());
            } else {
                request(MessageApi.listFirstMessageEachTypeRequest(), callback, null);
            }
        } else if ("disconnectDb".equalsIgnoreCase(method)) {
            // Handled in both modes, before the local check.
            MessageDatabase.closeDatabase();
            respond(callback, new JsonObject());
        } else if (local) {
            // Every method past getLastMsg and disconnectDb needs the server, so the local
            // instance rejects them here.
            dataError(callback);
        } else if ("updateDeviceNum".equalsIgnoreCase(method)) {
            request(MessageApi.updateIosDeviceNumRequest(params.get("devicenumber")), callback, null);
        } else if ("deleteMsgByTypeId".equalsIgnoreCase(method)) {
            // {typeid, null} deletes the type's local rows once the server confirms.
            request(MessageApi.deleteMessageByTypeRequest(typeid), callback, new String[]{typeid, null});
        } else if ("setMsgTop".equalsIgnoreCase(method)) {
            // istop is written as given into the IsTop column; for example, typeid t1 and istop 1
            // set IsTop to 1 on the rows with TypeId t1.
            request(MessageApi.setIsTopRequest(typeid, params.get("istop")), callback, new String[]{typeid, "IsTop", params.get("istop")});
        } else if ("setMsgNoDisturb".equalsIgnoreCase(method)) {
            // isnodisturb carries the new isenable value of the type.
            request(MessageApi.setIsEnableRequest(typeid, params.get("isnodisturb")), callback,
                    new String[]{typeid, "IsNotify", params.get("isnodisturb")});
        } else if ("getMsgList".equalsIgnoreCase(method)) {
            // Both values must be numeric strings, because Integer.parseInt throws on a missing or
            // malformed value; the same holds for status below.
            int page = Integer.parseInt(params.get("currentpageindex")), size = Integer.parseInt(params.get("pagesize"));
            // A status parameter switches to the paged request filtered by that status.
            request(params.containsKey("status") ? MessageApi.listAllMessageByTypePagedRequest(typeid, page, size, Integer.parseInt(params.get("status")))
                    : MessageApi.getMessageList(typeid, page, size), callback, KEEP);
        } else if ("getMsgTypeList".equalsIgnoreCase(method)) {
            request(MessageApi.listAllMessageTypeRequest(), callback, KEEP);
        } else if ("setMsgStatus".equalsIgnoreCase(method)) {
            request(MessageApi.setStatusRequest(params.get("messageguid"), Integer.parseInt(params.get("status"))), callback, KEEP);
        } else if ("setMsgStatusByTypeId".equalsIgnoreCase(method)) {
            request(MessageApi.updateAllMessageByTypeRequest(typeid, Integer.parseInt(params.get("status"))), callback, KEEP);
        } else if ("deleteMsg".equalsIgnoreCase(method)) {
            // Wraps the single messageguid in an array for the batch delete call.
            request(MessageApi.deleteMessages(new String[]{params.get("messageguid")}), callback, KEEP);
        } else if ("registerMqttPush".equalsIgnoreCase(method)) {
            registerMqttPush(callback);
        } else if ("unRegisterMqttPush".equalsIgnoreCase(method)) {
            // Always reports success, even when no connection was open.
            unregisterMqttPush();
            respond(callback, new JsonObject());
        } else {
            dataError(callback);
        }
    }

    private void respond(ResponseCallback<JsonObject> callback, JsonObject result) {
        if (callback != null) {
            callback.onResponse(result);
        }
    }

    /**
     * On success the local rows of the type are changed as well: change is {typeid, column, value}
     * to update one column, {typeid, null} to delete the type's rows, KEEP for no change; with
     * null, getLastMsg replaces the local copy with the server's list.
     */
    private void request(Call<ResponseBody> call, final ResponseCallback<JsonObject> callback, final String[] change) {
        // A null call means no request was built, so the callback gets -1 and nothing is sent.
        if (call == null) {
            if (callback != null) {
                callback.onFailure(-1, "消息服务地址无效", null);
            }
            return;
        }
        new SimpleRequest<JsonObject>(call, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // A null body becomes an empty object, so the caller always receives a JsonObject.
                if (data == null) {
                    data = new JsonObject();
                }
                // KEEP is compared by identity, so only the shared constant skips the database;
                // when there is no MessageDatabase instance, nothing local changes either.
                SQLiteDatabase db = change == KEEP || MessageDatabase.getInstance() == null ? null : MessageDatabase.getInstance().getWritableDatabase();
                // The full refresh needs infolist to be a JSON array; a missing field, or one of
                // another type, leaves the rows untouched.
                if (db != null && change == null && data.get("infolist") instanceof JsonArray) {
                    saveLastMessages(db, data.getAsJsonArray("infolist"));
                } else if (db != null && change != null && change[1] == null) {
                    db.delete("Frame_Message", "TypeId = ?", new String[]{change[0]});
                } else if (db != null && change != null) {
                    ContentValues values = new ContentValues();
                    values.put(change[1], change[2]);
                    // Updates the named column on every row of the type, passing the value as a
                    // string.
                    db.update("Frame_Message", values, "TypeId = ?", new String[]{change[0]});
                }
                // The caller is answered after the local change, whichever branch ran.
                respond(callback, data);
            }

            @Override
            public void onFailure(int code, String message, JsonObject errorBody) {
                if (callback != null) {
                    // On failure the local rows are left unchanged.
                    callback.onFailure(code, message, errorBody);
                }
            }
        }).call();
    }

    private void saveLastMessages(SQLiteDatabase db, JsonArray infolist) {
        // Runs in one transaction, so the delete and the inserts take effect together, or not at
        // all if anything throws before setTransactionSuccessful.
        db.beginTransaction();
        try {
            // Removes every row, not only those of the listed types, so the table mirrors the
            // server list exactly.
            db.delete("Frame_Message", null, null);
            for (JsonElement item : infolist) {
                MessageBean bean = gson.fromJson(item, MessageBean.class);
                // A message without pushinfo gets an empty one before it is converted to row
                // values.
                if (bean.pushinfo == null) {
                    bean.pushinfo = new com.quaralia.message.bean.PushInfoBean();
                }
                db.insert("Frame_Message", null, bean.toContentValues());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private JsonObject readLastMessages() {
        JsonArray infolist = new JsonArray();
        MessageDatabase database = MessageDatabase.getInstance();
        if (database != null) {
            // Ordered by RowId, which follows the order in which saveLastMessages inserted the
            // server list.
            Cursor cursor = database.getReadableDatabase().rawQuery("SELECT * FROM Frame_Message ORDER BY RowId", null);
            try {
                while (cursor.moveToNext()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("messageguid", cursor.getString(cursor.getColumnIndex("MessageId")));
                    item.addProperty("typeid", cursor.getString(cursor.getColumnIndex("TypeId")));
                    item.addProperty("typename", cursor.getString(cursor.getColumnIndex("TypeName")));
                    item.addProperty("moduleguid", cursor.getString(cursor.getColumnIndex("ModuleId")));
                    String pushInfo = cursor.getString(cursor.getColumnIndex("PushInfo"));
                    // Stored push info is parsed back into JSON; a null column gives an empty
                    // object.
                    item.add("pushinfo", pushInfo == null ? new JsonObject() : JsonParser.parseString(pushInfo));
                    item.addProperty("sendtime", cursor.getString(cursor.getColumnIndex("Sendtime")));
                    item.addProperty("fromusername", cursor.getString(cursor.getColumnIndex("FromUsername")));
                    item.addProperty("istop", cursor.getInt(cursor.getColumnIndex("IsTop")));
                    // The IsNotify column is reported under the key isenable, the same column
                    // setMsgNoDisturb writes.
                    item.addProperty("isenable", cursor.getInt(cursor.getColumnIndex("IsNotify")));
                    item.addProperty("tips", cursor.getInt(cursor.getColumnIndex("Tips")));
                    item.addProperty("isshow", cursor.getInt(cursor.getColumnIndex("IsShow")));
                    infolist.add(item);
                }
            } finally {
                cursor.close();
            }
        }
        // With no database the answer is {"infolist": []}.
        JsonObject result = new JsonObject();
        result.add("infolist", infolist);
        return result;
    }

    private static synchronized void registerMqttPush(ResponseCallback<JsonObject> callback) {
        // A null client from MessageManager ends the call with -1 and leaves the current
        // connection as it is.
        MqttConnection client = MessageManager.getInstance().getMqttClient();
        if (client == null) {
            if (callback != null) {
                callback.onFailure(-1, "消息推送配置不完整", null);
            }
            return;
        }
        // A different connection object is disconnected before the new one takes over; the same
        // object is reused as it is.
        if (connection != null && connection != client) {
            connection.disconnect();
        }
        // Stored before connecting, so it is kept even if connect throws below.
        connection = client;
        try {
            client.connect(new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("topic", topic);
                    // The payload is decoded as UTF-8 and posted on the default EventBus from the
                    // MQTT callback thread.
                    data.put("message", new String(message.getPayload(), StandardCharsets.UTF_8));
                    EventBus.getDefault().post(new MessageEvent(TYPE_MQTT_MESSAGE, data));
                }
            });
            // Success here only means the connection was started, since MqttConnection connects
            // asynchronously.
            if (callback != null) {
                callback.onResponse(new JsonObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(-1, e.getMessage(), null);
            }
        }
    }

    private static synchronized void unregisterMqttPush() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        MessageManager.getInstance().setMqttClient(null);
    }
}

package com.quaralia.qim.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.plugin.PluginProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the qim IM plugin, whose code the tree lacks. It keeps the signed-in user's IM data
 * in memory, as far as the app's calls reach it:
 * - serverOperation: login (loginid, else the app user's), logout, getAllGroups (the
 *   discussions the user is in, as roomlist: roomid, roomname, membercount);
 * - localOperation: getLastMsg (the chats opened, newest first, as infolist: chatid, title,
 *   chattype, content, sendtime, istop, tips), setMsgTop, deleteRecent, ignoreMsg;
 * - openNewPage: goChatting and goChattingSendFile (sequenceid and name of the target,
 *   usertype 1 user, 3 discussion, 7 own computer; filepath) open the chat, which joins the recent
 *   chats, and keep each file sent in OUTBOX; goCreaterRoom (usersjson, the people chosen) makes
 *   a discussion of them and the user, then tells the app's lists to reload (event 8448 with
 *   action com.qim.im.getAllGroupsDone).
 * No call of the app makes an IM group (usertype 2), so there are none. Every call but login and
 * logout needs a login first; other calls are refused.
 */
public class QimProvider extends PluginProvider {
    public static final List<Map<String, String>> OUTBOX = new ArrayList<>();

    private String loginId;
    private final List<Map<String, String>> rooms = new ArrayList<>();
    private final Map<String, Set<String>> roomMembers = new HashMap<>();
    private final List<Map<String, String>> chats = new ArrayList<>();

    @Override
    public void invoke(Context context, String action, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        String method = params == null ? "" : String.valueOf(params.get("method"));
        String call = action + "." + method;
        JsonObject reply = new JsonObject();
        String error = null;
        if ("serverOperation.login".equals(call)) {
            loginId = TextUtils.isEmpty(params.get("loginid")) ? AppConfig.getInstance().getUserInfo().optString("loginid") : params.get("loginid");
            error = TextUtils.isEmpty(loginId) ? "qim: no login id" : null;
        } else if ("serverOperation.logout".equals(call)) {
            loginId = null;
        } else if (TextUtils.isEmpty(loginId)) {
            error = "qim: not logged in";
        } else if ("serverOperation.getAllGroups".equals(call)) {
            JsonArray roomlist = new JsonArray();
            for (Map<String, String> room : rooms) {
                if (roomMembers.get(room.get("roomid")).contains(me())) {
                    roomlist.add(new Gson().toJsonTree(room));
                }
            }
            reply.add("roomlist", roomlist);
        } else if ("localOperation.getLastMsg".equals(call)) {
            reply.add("infolist", new Gson().toJsonTree(chats));
        } else if (call.matches("localOperation\\.(setMsgTop|deleteRecent|ignoreMsg)")) {
            Map<String, String> chat = findChat(params.get("sequenceid"), params.get("usertype"));
            if (chat == null) {
                error = "qim: no such chat";
            } else if ("setMsgTop".equals(method)) {
                chat.put("istop", "1".equals(params.get("state")) ? "1" : "0");
            } else if ("deleteRecent".equals(method)) {
                chats.remove(chat);
            } else {
                chat.put("tips", "0");
            }
        } else if ("openNewPage.goCreaterRoom".equals(call)) {
            Set<String> members = new LinkedHashSet<>();
            StringBuilder name = new StringBuilder(AppConfig.getInstance().getUserInfo().optString("displayname"));
            members.add(me());
            for (JsonElement user : JsonParser.parseString(String.valueOf(params.get("usersjson"))).getAsJsonArray()) {
                JsonObject person = user.getAsJsonObject();
                if (person.has("sequenceid") && members.add(person.get("sequenceid").getAsString())) {
                    name.append(", ").append(person.get("displayname").getAsString());
                }
            }
            if (members.size() < 2) {
                error = "qim: no one chosen";
            } else {
                Map<String, String> room = new HashMap<>();
                room.put("roomid", "room-" + (rooms.size() + 1));
                room.put("roomname", name.toString());
                room.put("membercount", String.valueOf(members.size()));
                rooms.add(room);
                roomMembers.put(room.get("roomid"), members);
                reply.addProperty("roomid", room.get("roomid"));
            }
        } else if (call.matches("openNewPage\\.goChatting(SendFile)?")) {
            String target = params.get("sequenceid");
            String type = params.get("usertype");
            String file = params.get("filepath");
            if (TextUtils.isEmpty(target)) {
                error = "qim: no chat target";
            } else if ("3".equals(type) ? !roomMembers.containsKey(target) || !roomMembers.get(target).contains(me())
                    : !"1".equals(type) && !("7".equals(type) && target.equals(me()))) {
                error = "qim: no such chat " + type + " " + target;
            } else if ("goChattingSendFile".equals(method) && (TextUtils.isEmpty(file) || !new File(file).isFile())) {
                error = "qim: no such file " + file;
            } else {
                Map<String, String> chat = findChat(target, type);
                if (chat == null) {
                    chat = new HashMap<>();
                    chat.put("chatid", target);
                    chat.put("chattype", type);
                    chat.put("istop", "0");
                    chat.put("tips", "0");
                    chat.put("content", "");
                }
                chats.remove(chat);
                chats.add(0, chat);
                chat.put("title", params.get("name"));
                chat.put("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
                if (file != null) {
                    chat.put("content", new File(file).getName());
                    OUTBOX.add(new HashMap<>(params));
                }
            }
        } else {
            error = "qim: no such call " + call;
        }
        if (callback != null && error != null) {
            callback.onFailure(-1, error, null);
        } else if (callback != null) {
            callback.onResponse(reply);
        }
        if (error == null && "openNewPage.goCreaterRoom".equals(call)) {
            Map<String, Object> data = new HashMap<>();
            data.put("action", "com.qim.im.getAllGroupsDone");
            EventBus.getDefault().post(new MessageEvent(8448, data));
        }
    }

    private String me() {
        return AppConfig.getInstance().getUserInfo().optString("sequenceid");
    }

    private Map<String, String> findChat(String chatId, String type) {
        for (Map<String, String> chat : chats) {
            if (TextUtils.equals(chatId, chat.get("chatid")) && TextUtils.equals(type, chat.get("chattype"))) {
                return chat;
            }
        }
        return null;
    }
}

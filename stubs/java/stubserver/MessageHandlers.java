/*
 * Serves the /rest/message/ calls over the seed's "messages" object, whose types, settings and
 * items arrays are read and changed in place, so changes last as long as the Store. register
 * routes every path through put, which takes the caller from c.user() and runs the call while
 * holding the Store's monitor, the same lock that send and typeOf take for outside callers.
 * Listings go through messages, which keeps the caller's items of one type and status (-1 for
 * any), newest sendtime first; typeInfo lays a stored setting over the defaults istop 0 and
 * isenable 1.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import static stubserver.Store.str;

/**
 * Stand-in for the app's backend: the message calls (/rest/message/, the "_v7" calls of
 * message.api.MessageService) over the seed's "messages": message types, the callers' settings
 * per type (istop, isenable) and their messages (status 0 unread, 1 read), newest first.
 */
public final class MessageHandlers {
    private MessageHandlers() {
    }

    static void register(Map<String, Handler> h, Store store) {
        String m = "/rest/message/";
        put(h, store, m + "listfirstmessageeachtype_v7", (c, data, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement type : data.getAsJsonArray("types")) {
                List<JsonObject> items = messages(data, user, str(type.getAsJsonObject(), "typeid"), -1);
                if (!items.isEmpty()) {
                    JsonObject first = typeInfo(data, user, type.getAsJsonObject());
                    for (String key : new String[]{"messageguid", "pushinfo", "sendtime", "fromusername"}) {
                        first.add(key, items.get(0).get(key));
                    }
                    first.addProperty("tips", messages(data, user, str(first, "typeid"), 0).size());
                    first.addProperty("isshow", 1);
                    list.add(first);
                }
            }
            return infolist(list);
        });
        put(h, store, m + "listallmessagetype_v7", (c, data, user) -> {
            JsonArray list = new JsonArray();
            for (JsonElement type : data.getAsJsonArray("types")) {
                list.add(typeInfo(data, user, type.getAsJsonObject()));
            }
            return infolist(list);
        });
        put(h, store, m + "listmessagebytype_v7", (c, data, user) -> page(c, messages(data, user, type(data, c).get("typeid").getAsString(), -1)));
        put(h, store, m + "listallmessagebytype_v7", (c, data, user) -> {
            int status = c.get("status").isEmpty() ? -1 : Integer.parseInt(c.get("status"));
            return page(c, messages(data, user, type(data, c).get("typeid").getAsString(), status));
        });
        put(h, store, m + "getstatus_v7", (c, data, user) -> {
            JsonObject reply = new JsonObject();
            reply.add("status", message(data, user, c.get("messageguid")).get("status"));
            return reply;
        });
        put(h, store, m + "setstatus_v7", (c, data, user) -> {
            message(data, user, c.get("messageguid")).addProperty("status", Integer.parseInt(c.get("status")));
            return new JsonObject();
        });
        put(h, store, m + "updateallmessagebytype_v7", (c, data, user) -> {
            for (JsonObject item : messages(data, user, type(data, c).get("typeid").getAsString(), -1)) {
                item.addProperty("status", Integer.parseInt(c.get("status")));
            }
            return new JsonObject();
        });
        put(h, store, m + "delmessage_v7", (c, data, user) -> {
            JsonElement guids = c.params.get("messageguids");
            if (guids == null || !guids.isJsonArray() || guids.getAsJsonArray().size() == 0) {
                throw new Fail(0, "No message to delete");
            }
            for (JsonElement guid : guids.getAsJsonArray()) {
                data.getAsJsonArray("items").remove(message(data, user, guid.getAsString()));
            }
            return new JsonObject();
        });
        put(h, store, m + "delmessagebytype_v7", (c, data, user) -> {
            for (JsonObject item : messages(data, user, type(data, c).get("typeid").getAsString(), -1)) {
                data.getAsJsonArray("items").remove(item);
            }
            return new JsonObject();
        });
        put(h, store, m + "setistop_v7", (c, data, user) -> setting(data, c, user, "istop"));
        put(h, store, m + "setisenable_v7", (c, data, user) -> setting(data, c, user, "isenable"));
        put(h, store, m + "getisenable_v7", (c, data, user) -> {
            JsonObject reply = new JsonObject();
            reply.add("isenable", typeInfo(data, user, type(data, c)).get("isenable"));
            return reply;
        });
        put(h, store, m + "updateiosdevicenum_v7", (c, data, user) -> {
            if (!str(user, "displayname").equals(c.get("username"))) {
                throw new Fail(0, "Unknown user: " + c.get("username"));
            }
            user.addProperty("devicenumber", c.get("devicenumber"));
            return new JsonObject();
        });
    }

    /** A call of the caller (the user of the Bearer token) on the seed's messages, one at a time. */
    private interface MessageCall {
        Object handle(Call c, JsonObject data, JsonObject user) throws Exception;
    }

    private static void put(Map<String, Handler> h, Store store, String path, MessageCall call) {
        h.put(path, c -> {
            JsonObject user = c.user();
            synchronized (store) {
                return call.handle(c, store.seed("messages").getAsJsonObject(), user);
            }
        });
    }

    /**
     * A new message to the user, as a sender leaves it on the server before pushing it over
     * MQTT: unread, sent now, its pushinfo given a title. Returns it as it would be pushed.
     */
    public static JsonObject send(StubServer server, String userguid, String typeid, String title) {
        Store store = server.store();
        synchronized (store) {
            JsonObject item = new JsonObject(), pushinfo = new JsonObject();
            item.addProperty("messageguid", UUID.randomUUID().toString());
            item.addProperty("userguid", userguid);
            item.addProperty("typeid", typeid);
            item.addProperty("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            item.addProperty("fromusername", "");
            item.addProperty("status", 0);
            pushinfo.addProperty("title", title);
            item.add("pushinfo", pushinfo);
            store.seed("messages").getAsJsonObject().getAsJsonArray("items").add(item);
            return item.deepCopy();
        }
    }

    /** The user's view of a type: its settings, its messages' count and unread count. */
    public static JsonObject typeOf(StubServer server, String userguid, String typeid) {
        Store store = server.store();
        synchronized (store) {
            JsonObject data = store.seed("messages").getAsJsonObject(), user = store.findUser("userguid", userguid);
            for (JsonElement type : data.getAsJsonArray("types")) {
                if (str(type.getAsJsonObject(), "typeid").equals(typeid)) {
                    JsonObject info = typeInfo(data, user, type.getAsJsonObject());
                    info.addProperty("count", messages(data, user, typeid, -1).size());
                    info.addProperty("unread", messages(data, user, typeid, 0).size());
                    info.addProperty("devicenumber", str(user, "devicenumber"));
                    return info;
                }
            }
            return null;
        }
    }

    /** The message types' ids and names with the user's istop (default 0) and isenable (default 1). */
    private static JsonObject typeInfo(JsonObject data, JsonObject user, JsonObject type) {
        JsonObject info = type.deepCopy();
        info.addProperty("istop", 0);
        info.addProperty("isenable", 1);
        for (JsonElement e : data.getAsJsonArray("settings")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "userguid").equals(str(user, "userguid")) && str(s, "typeid").equals(str(type, "typeid"))) {
                info.add("istop", s.get("istop"));
                info.add("isenable", s.get("isenable"));
            }
        }
        return info;
    }

    /** The type the call's "typeid" names; an unknown type fails. */
    private static JsonObject type(JsonObject data, Call c) {
        for (JsonElement type : data.getAsJsonArray("types")) {
            if (str(type.getAsJsonObject(), "typeid").equals(c.get("typeid"))) {
                return type.getAsJsonObject();
            }
        }
        throw new Fail(0, "Unknown message type: " + c.get("typeid"));
    }

    private static JsonObject setting(JsonObject data, Call c, JsonObject user, String key) {
        String value = c.get(key);
        if (!value.equals("0") && !value.equals("1")) {
            throw new Fail(0, key + " must be 0 or 1");
        }
        JsonObject info = typeInfo(data, user, type(data, c));
        JsonObject setting = null;
        for (JsonElement e : data.getAsJsonArray("settings")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "userguid").equals(str(user, "userguid")) && str(s, "typeid").equals(str(info, "typeid"))) {
                setting = s;
            }
        }
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("userguid", str(user, "userguid"));
            setting.addProperty("typeid", str(info, "typeid"));
            setting.add("istop", info.get("istop"));
            setting.add("isenable", info.get("isenable"));
            data.getAsJsonArray("settings").add(setting);
        }
        setting.addProperty(key, Integer.parseInt(value));
        return new JsonObject();
    }

    /** The user's messages of the type, newest first; status -1 takes every status. */
    private static List<JsonObject> messages(JsonObject data, JsonObject user, String typeid, int status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "userguid").equals(str(user, "userguid")) && str(item, "typeid").equals(typeid)
                    && (status < 0 || item.get("status").getAsInt() == status)) {
                list.add(item);
            }
        }
        list.sort((a, b) -> str(b, "sendtime").compareTo(str(a, "sendtime")));
        return list;
    }

    /** One of the user's messages; another user's or an unknown guid fails. */
    private static JsonObject message(JsonObject data, JsonObject user, String guid) {
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "messageguid").equals(guid) && str(item, "userguid").equals(str(user, "userguid"))) {
                return item;
            }
        }
        throw new Fail(0, "No such message: " + guid);
    }

    /** Page currentpageindex (from 1) of pagesize items, and the total. */
    private static JsonObject page(Call c, List<JsonObject> items) {
        int index = Integer.parseInt(c.get("currentpageindex")), size = Integer.parseInt(c.get("pagesize"));
        if (index < 1 || size < 1) {
            throw new Fail(0, "Bad page: " + index + "/" + size);
        }
        JsonArray list = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(items.size(), index * size); i++) {
            JsonObject item = items.get(i).deepCopy();
            item.remove("userguid");
            list.add(item);
        }
        JsonObject reply = infolist(list);
        reply.addProperty("total", items.size());
        return reply;
    }

    private static JsonObject infolist(JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.add("infolist", list);
        return reply;
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import static stubserver.Store.str;

/**
 * Stand-in for the app's backend: the contact calls of ContactService on the business URL
 * (/rest/business/) beside getuserinfo and updatepassword (AuthHandlers): OU tree and users,
 * user details, search, groups and members (seed key "contacts": groups, second OUs), photo and
 * personal info edits. Work is done on the Store's users and OUs.
 */
final class ContactHandlers {
    /** The fields updatepersonalinfo may change. */
    private static final List<String> EDITABLE = Arrays.asList("mobile", "telephoneoffice", "shortmobile", "telephonehome", "email");

    private ContactHandlers() {
    }

    static void register(Map<String, Handler> h, Store store, String base) {
        String b = "/rest/business/";
        JsonObject contacts = store.seed("contacts").getAsJsonObject();
        h.put(b + "getpersonaldetail", c -> detail(store, contacts, c.user()));
        h.put(b + "getuserdetail", c -> {
            c.user();
            JsonObject user = c.get("sequenceid").isEmpty() ? store.findUser("userguid", c.get("userguid")) : store.findUser("sequenceid", c.get("sequenceid"));
            if (user == null) {
                throw new Fail(0, "No such user");
            }
            return detail(store, contacts, user);
        });
        h.put(b + "getuserinfolist", c -> {
            c.user();
            JsonArray list = new JsonArray();
            for (String[] by : new String[][]{{"userguid", c.get("userguid")}, {"sequenceid", c.get("sequenceid")}}) {
                for (String id : by[1].split(";")) {
                    JsonObject user = store.findUser(by[0], id);
                    if (user != null) {
                        list.add(store.userInfo(user));
                    }
                }
            }
            return with("infolist", list);
        });
        h.put(b + "getouanduserlist", c -> {
            c.user();
            String guid = c.get("ouguid");
            JsonObject reply = guid.isEmpty() ? new JsonObject() : ouInfo(store, ou(store, guid));
            reply.add("oulist", childOus(store, guid));
            reply.add("userlist", users(store, guid, false));
            return reply;
        });
        h.put(b + "getparentoulist", c -> {
            c.user();
            JsonArray list = new JsonArray();
            for (JsonObject ou = ou(store, c.get("ouguid")); ou != null; ou = findOu(store, str(ou, "parentouguid"))) {
                list.add(ouInfo(store, ou));
            }
            JsonArray topFirst = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) {
                topFirst.add(list.get(i));
            }
            return with("parentoulist", topFirst);
        });
        h.put(b + "getouinfo", c -> {
            c.user();
            return with("ouinfo", ouInfo(store, ou(store, c.get("ouguid"))));
        });
        h.put(b + "getalluserlistbyou", c -> {
            c.user();
            return page(c, "userlist", users(store, str(ou(store, c.get("ouguid")), "ouguid"), true));
        });
        h.put(b + "searchuser", c -> {
            c.user();
            String key = c.get("keyword").toLowerCase();
            JsonArray found = new JsonArray();
            for (JsonElement e : store.seed("users").getAsJsonArray()) {
                JsonObject user = e.getAsJsonObject();
                for (String field : new String[]{"displayname", "loginid", "mobile"}) {
                    if (!key.isEmpty() && str(user, field).toLowerCase().contains(key)) {
                        found.add(store.userInfo(user));
                        break;
                    }
                }
            }
            return page(c, "userlist", found);
        });
        h.put(b + "getgrouplist", c -> {
            JsonObject user = c.user();
            JsonArray list = new JsonArray();
            for (JsonObject group : groups(contacts, user, "1".equals(c.get("ispublic")))) {
                JsonObject item = new JsonObject();
                item.addProperty("groupguid", str(group, "groupguid"));
                item.addProperty("groupname", str(group, "groupname"));
                item.addProperty("membercount", group.getAsJsonArray("members").size());
                list.add(item);
            }
            return with("grouplist", list);
        });
        h.put(b + "getgroupmemberlist", c -> {
            JsonObject user = c.user();
            String key = c.get("keyword").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject group : groups(contacts, user, "1".equals(c.get("ispublic")))) {
                if (!c.get("groupguid").isEmpty() && !c.get("groupguid").equals(str(group, "groupguid"))) {
                    continue;
                }
                for (JsonElement guid : group.getAsJsonArray("members")) {
                    JsonObject member = store.findUser("userguid", guid.getAsString());
                    if (member != null && str(member, "displayname").toLowerCase().contains(key)) {
                        JsonObject item = store.userInfo(member);
                        item.addProperty("groupguid", str(group, "groupguid"));
                        item.addProperty("objectguid", str(member, "userguid"));
                        item.addProperty("objectname", str(member, "displayname"));
                        list.add(item);
                    }
                }
            }
            return page(c, "userlist", list);
        });
        h.put(b + "addgroup", c -> {
            JsonObject user = c.user();
            String name = c.get("groupname").trim();
            if (name.isEmpty()) {
                throw new Fail(0, "The group name is empty");
            }
            synchronized (store) {
                for (JsonObject group : groups(contacts, user, false)) {
                    if (name.equals(str(group, "groupname"))) {
                        throw new Fail(0, "A group of this name exists");
                    }
                }
                JsonObject group = new JsonObject();
                group.addProperty("groupguid", UUID.randomUUID().toString());
                group.addProperty("groupname", name);
                group.addProperty("owner", str(user, "userguid"));
                group.add("members", new JsonArray());
                contacts.getAsJsonArray("groups").add(group);
                JsonObject reply = new JsonObject();
                reply.addProperty("groupguid", str(group, "groupguid"));
                reply.addProperty("groupname", name);
                return reply;
            }
        });
        h.put(b + "editgroup", c -> {
            JsonObject group = ownGroup(store, contacts, c);
            if (c.get("groupname").trim().isEmpty()) {
                throw new Fail(0, "The group name is empty");
            }
            group.addProperty("groupname", c.get("groupname").trim());
            return new JsonObject();
        });
        h.put(b + "deletegroup", c -> {
            JsonObject group = ownGroup(store, contacts, c);
            synchronized (store) {
                contacts.getAsJsonArray("groups").remove(group);
            }
            return new JsonObject();
        });
        h.put(b + "addgroupmember", c -> {
            JsonArray members = ownGroup(store, contacts, c).getAsJsonArray("members");
            for (String guid : c.get("objectguid").split(";")) {
                if (store.findUser("userguid", guid) != null && !members.contains(new JsonPrimitive(guid))) {
                    members.add(guid);
                }
            }
            return new JsonObject();
        });
        h.put(b + "deletegroupmember", c -> {
            JsonArray members = ownGroup(store, contacts, c).getAsJsonArray("members");
            for (String guid : c.get("objectguid").split(";")) {
                members.remove(new JsonPrimitive(guid));
            }
            return new JsonObject();
        });
        h.put(b + "updatephoto", c -> {
            JsonObject user = c.user();
            byte[] picture;
            try {
                picture = Base64.getDecoder().decode(c.get("piccontent"));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) {
                throw new Fail(0, "No picture");
            }
            String url = base + "/photo/" + str(user, "userguid") + "." + (c.get("piccontenttype").isEmpty() ? "jpg" : c.get("piccontenttype")) + "?v=" + picture.length;
            synchronized (store) {
                user.addProperty("photourl", url);
            }
            return with("photourl", new JsonPrimitive(url));
        });
        h.put(b + "updatepersonalinfo", c -> {
            JsonObject user = c.user();
            if (!EDITABLE.contains(c.get("key"))) {
                throw new Fail(0, "This field can't be changed: " + c.get("key"));
            }
            synchronized (store) {
                user.addProperty(c.get("key"), c.get("value"));
            }
            return new JsonObject();
        });
        h.put(b + "getsecondoulist", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject ou : secondOus(store, contacts, c.user())) {
                JsonObject item = new JsonObject();
                item.addProperty("secondouguid", str(ou, "ouguid"));
                item.addProperty("secondouname", str(ou, "ouname"));
                list.add(item);
            }
            return with("secondoulist", list);
        });
        // switches the caller's OU to one of its second OUs; the OU left becomes a second OU
        h.put(b + "changesecondou", c -> {
            JsonObject user = c.user();
            synchronized (store) {
                for (JsonElement e : contacts.getAsJsonArray("secondous")) {
                    JsonObject link = e.getAsJsonObject();
                    if (str(link, "userguid").equals(str(user, "userguid")) && str(link, "ouguid").equals(c.get("secondouguid"))) {
                        link.addProperty("ouguid", str(user, "ouguid"));
                        user.addProperty("ouguid", c.get("secondouguid"));
                        return store.userInfo(user);
                    }
                }
            }
            throw new Fail(0, "Not a second OU of this user");
        });
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject reply = new JsonObject();
        reply.add(key, value);
        return reply;
    }

    /** One page of the list (currentpageindex from 1; pagesize -1 or none is all) and its count. */
    private static JsonObject page(Call c, String key, JsonArray all) {
        int index = c.get("currentpageindex").isEmpty() ? 1 : Integer.parseInt(c.get("currentpageindex"));
        int size = c.get("pagesize").isEmpty() ? -1 : Integer.parseInt(c.get("pagesize"));
        JsonArray page = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            if (size <= 0 || (i >= (index - 1) * size && i < index * size)) {
                page.add(all.get(i));
            }
        }
        JsonObject reply = with(key, page);
        reply.addProperty("usercount", all.size());
        return reply;
    }

    private static JsonObject findOu(Store store, String ouguid) {
        for (JsonElement e : store.seed("ous").getAsJsonArray()) {
            if (!ouguid.isEmpty() && ouguid.equals(str(e.getAsJsonObject(), "ouguid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ou(Store store, String ouguid) {
        JsonObject ou = findOu(store, ouguid);
        if (ou == null) {
            throw new Fail(0, "No such OU: " + ouguid);
        }
        return ou;
    }

    /** The OU with its full name (top first, joined by "/"), child counts and order. */
    private static synchronized JsonObject ouInfo(Store store, JsonObject ou) {
        JsonObject info = ou.deepCopy();
        String full = str(ou, "ouname");
        for (JsonObject p = findOu(store, str(ou, "parentouguid")); p != null; p = findOu(store, str(p, "parentouguid"))) {
            full = str(p, "ouname") + "/" + full;
        }
        int users = users(store, str(ou, "ouguid"), false).size();
        info.addProperty("fullouname", full);
        info.addProperty("haschildou", childOus(store, str(ou, "ouguid")).size() > 0 ? "1" : "0");
        info.addProperty("haschilduser", users > 0 ? "1" : "0");
        info.addProperty("usercount", users);
        return info;
    }

    private static JsonArray childOus(Store store, String ouguid) {
        JsonArray list = new JsonArray();
        JsonArray ous = store.seed("ous").getAsJsonArray();
        for (int i = 0; i < ous.size(); i++) {
            JsonObject ou = ous.get(i).getAsJsonObject();
            if (ouguid.equals(str(ou, "parentouguid")) && !ouguid.equals(str(ou, "ouguid"))) {
                JsonObject item = ouInfo(store, ou);
                item.addProperty("ordernum", i);
                list.add(item);
            }
        }
        return list;
    }

    /** The users of the OU, with deep those of every OU below it too. */
    private static JsonArray users(Store store, String ouguid, boolean deep) {
        JsonArray list = new JsonArray();
        JsonArray all = store.seed("users").getAsJsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject user = all.get(i).getAsJsonObject();
            boolean in = !ouguid.isEmpty() && ouguid.equals(str(user, "ouguid"));
            for (JsonObject ou = findOu(store, str(user, "ouguid")); deep && !in && ou != null; ou = findOu(store, str(ou, "parentouguid"))) {
                in = ouguid.equals(str(ou, "parentouguid"));
            }
            if (in) {
                JsonObject info = store.userInfo(user);
                info.addProperty("ordernumber", i);
                list.add(info);
            }
        }
        return list;
    }

    private static JsonObject detail(Store store, JsonObject contacts, JsonObject user) {
        JsonObject detail = store.userInfo(user);
        if (!detail.has("photourl")) {
            detail.addProperty("photourl", "");
        }
        JsonObject ou = findOu(store, str(user, "ouguid"));
        detail.addProperty("fullouname", ou == null ? "" : str(ouInfo(store, ou), "fullouname"));
        JsonArray seconds = new JsonArray();
        for (JsonObject second : secondOus(store, contacts, user)) {
            JsonObject item = new JsonObject();
            item.addProperty("secondouguid", str(second, "ouguid"));
            item.addProperty("secondouname", str(second, "ouname"));
            seconds.add(item);
        }
        detail.add("secondoulist", seconds);
        return detail;
    }

    private static synchronized List<JsonObject> secondOus(Store store, JsonObject contacts, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : contacts.getAsJsonArray("secondous")) {
            JsonObject ou = findOu(store, str(e.getAsJsonObject(), "ouguid"));
            if (ou != null && str(e.getAsJsonObject(), "userguid").equals(str(user, "userguid"))) {
                list.add(ou);
            }
        }
        return list;
    }

    /** Public groups (owner "") or the user's own. */
    private static List<JsonObject> groups(JsonObject contacts, JsonObject user, boolean isPublic) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (contacts) {
            for (JsonElement e : contacts.getAsJsonArray("groups")) {
                String owner = str(e.getAsJsonObject(), "owner");
                if (isPublic ? owner.isEmpty() : owner.equals(str(user, "userguid"))) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The caller's own group named by groupguid: public and other users' groups can't be edited. */
    private static JsonObject ownGroup(Store store, JsonObject contacts, Call c) {
        for (JsonObject group : groups(contacts, c.user(), false)) {
            if (str(group, "groupguid").equals(c.get("groupguid"))) {
                return group;
            }
        }
        throw new Fail(0, "No such group of yours: " + c.get("groupguid"));
    }
}

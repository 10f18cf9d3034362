package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import static stubserver.Store.str;

/**
 * Stand-in for the app's backend: the platform calls (/rest/mobileappclient/), the frame calls
 * (/rest/frame/), the business wait-handle count and the DLD calls, as AppApi, WaitHandleApi and
 * DLDApiCall make them.
 */
final class AppHandlers {
    private AppHandlers() {
    }

    static void register(Map<String, Handler> h, Store store, String base) {
        String platform = "/rest/mobileappclient/", frame = "/rest/frame/", dld = "/rest/dld/common/";
        h.put(platform + "getappparams", c -> appParams(c, store, base));
        h.put(platform + "checkmobileversion", c -> {
            JsonArray supported = store.app("").getAsJsonArray("mobileversions");
            if (!supported.contains(new JsonPrimitive(c.get("mobileversion")))) {
                throw new Fail(0, "Mobile version " + c.get("mobileversion") + " is no longer served: please update the app");
            }
            return new JsonObject();
        });
        h.put(platform + "uploaderrorlog", c -> {
            if (c.file == null || c.file.length == 0) {
                throw new Fail(0, "No log file");
            }
            JsonObject upload = c.params.deepCopy();
            upload.addProperty("file", c.fileName);
            upload.addProperty("content", new String(c.file, "UTF-8"));
            store.addUpload(upload);
            return new JsonObject();
        });
        h.put(platform + "checksoftwareupdate", c -> {
            JsonObject release = store.seed("release").getAsJsonObject(), update = new JsonObject();
            if (str(release, "platform").equals(c.get("platform"))) {
                update.addProperty("versionname", str(release, "versionname"));
                update.addProperty("must", release.get("must").getAsInt());
                update.addProperty("message", str(release, "message"));
                update.addProperty("url", base + "/download/" + str(release, "versionname") + ".apk");
            }
            return update;
        });
        h.put(platform + "feedback", c -> {
            if (c.get("content").trim().isEmpty()) {
                throw new Fail(0, "The feedback is empty");
            }
            store.addFeedback(c.params.deepCopy());
            return new JsonObject();
        });
        h.put(frame + "checkuser", c -> checkUser(c, store));
        h.put(frame + "addreliabledevice", c -> {
            if (!store.bindDevice(c.get("userguid"), c.get("code"), c.get("deviceId"))) {
                throw new Fail(0, "Wrong device code");
            }
            return new JsonObject();
        });
        h.put(frame + "getmodulelist", c -> {
            JsonObject list = new JsonObject();
            list.add("module", store.modules(c.user()));
            list.add("entermodule", store.seed("entermenus"));
            return list;
        });
        h.put("/rest/business/getwaithandlecount", c -> {
            JsonObject user = c.user();
            JsonArray corners = new JsonArray();
            for (String type : c.get("typestr").split(";")) {
                if (!type.isEmpty()) {
                    JsonObject corner = new JsonObject();
                    corner.addProperty("type", type);
                    corner.addProperty("count", store.countTasks(user, type));
                    corners.add(corner);
                }
            }
            JsonObject counts = new JsonObject();
            counts.add("cornerlist", corners);
            return counts;
        });
        h.put(dld + "getcurrentrole", c -> {
            JsonObject role = new JsonObject();
            role.addProperty("roletype", str(c.user(), "roletype"));
            return role;
        });
        h.put(dld + "gethomedata", c -> {
            JsonObject user = c.user();
            JsonArray items = new JsonArray();
            for (JsonElement e : store.seed("homedata").getAsJsonArray()) {
                JsonObject item = new JsonObject();
                item.addProperty("text", str(e.getAsJsonObject(), "text"));
                item.addProperty("num", String.valueOf(store.countTasks(user, str(e.getAsJsonObject(), "type"))));
                item.addProperty("url", str(e.getAsJsonObject(), "url"));
                items.add(item);
            }
            return items;
        });
        // rights are worked out from the role at each call: this hands back the modules they open
        h.put("/rest/dld/oafreshuser/freshuserright", c -> {
            JsonArray guids = new JsonArray();
            for (JsonElement module : store.modules(c.user())) {
                guids.add(str(module.getAsJsonObject(), "moduleguid"));
            }
            JsonObject rights = new JsonObject();
            rights.add("moduleguids", guids);
            return rights;
        });
    }

    /** The seed's commonparams plus the URLs of this server, its MQTT broker, the OAuth client and the mini programs; no APK hash. */
    private static JsonObject appParams(Call c, Store store, String base) {
        JsonObject app = store.app(c.get("appguid"));
        JsonObject common = store.seed("commonparams").getAsJsonObject().deepCopy();
        common.addProperty("business-rest-url", base + "/rest/business/");
        common.addProperty("oauth-rest-url", base + "/rest/oauth/");
        common.addProperty("message-rest-url", base + "/rest/message/");
        // the MQTT broker that tests start beside this server listens on the next port
        URI server = URI.create(base);
        common.addProperty("message-mqtt-uri", "tcp://" + server.getHost() + ":" + (server.getPort() + 1));
        // DLDApiCall reads the DLD URL under an empty key
        common.addProperty("", base + "/rest/dld/common/");
        common.addProperty("oauth-client-id", str(app, "appguid"));
        common.addProperty("oauth-client-secret", str(app, "clientsecret"));
        // the mini programs a page may open (miniH5.navigateTo): appguid to the Base64 of its page URI
        JsonObject mini = new JsonObject();
        for (JsonElement e : store.seed("mini").getAsJsonArray()) {
            JsonObject program = e.getAsJsonObject();
            String uri = "h5://" + str(program, "appguid") + "/" + str(program, "index");
            mini.addProperty(str(program, "appguid"), Base64.getEncoder().encodeToString(uri.getBytes(StandardCharsets.UTF_8)));
        }
        common.addProperty("mini-program", mini.toString());
        JsonObject params = new JsonObject();
        params.add("commonparams", common);
        params.add("entermenuparams", store.seed("entermenus"));
        return params;
    }

    /**
     * custom {code, desc, version}: 1001 disabled, 1002 the app not granted, 1003 locked, 1009
     * no free device, 1010 a device code was issued, else 1.
     */
    private static JsonObject checkUser(Call c, Store store) {
        JsonObject user = store.findUser("displayname", c.get("displayname"));
        if (user == null) {
            user = store.findUser("loginid", c.get("displayname"));
        }
        if (user == null) {
            throw new Fail(0, "Unknown user: " + c.get("displayname"));
        }
        int code;
        String desc;
        if ("disabled".equals(str(user, "state"))) {
            code = 1001;
            desc = "This account is disabled";
        } else if (user.has("apps") && !user.getAsJsonArray("apps").contains(new JsonPrimitive(c.get("appguid")))) {
            code = 1002;
            desc = "This account may not use this app";
        } else if ("locked".equals(str(user, "state"))) {
            code = 1003;
            desc = "This account is locked";
        } else {
            code = store.checkDevice(user, c.get("deviceid"));
            desc = code == 1009 ? "This account has no free device: unbind one first" : code == 1010 ? "Enter the device code sent to you" : "";
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("desc", desc);
        reply.addProperty("version", str(store.app(""), "platformversion"));
        return reply;
    }
}

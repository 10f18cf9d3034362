/*
 * Serves three mini-program paths from the seed's "mini" array: the two detail calls find a
 * program by appguid and copy its fields under the reply's names, while downloadmpapp takes
 * versionguid from the raw query and builds a two-entry zip in memory; a lookup with no match
 * fails through Fail.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import static stubserver.Store.str;

/**
 * Stand-in for the mini-program backend (platform + /mobileappmodule/, seed key "mini"): the version
 * detail of a mini program (getversiondetail, under the names EpthDetailBean reads), its description (getmoduledetail) and the package of
 * a version (downloadmpapp?versionguid=), a zip this stand-in builds: <name>/plugin.json naming the
 * index page and version, and <name>/<index page>.
 */
public final class MiniHandlers {
    private MiniHandlers() {
    }

    static void register(Map<String, Handler> h, Store store) {
        String at = "/rest/mobileappclient/mobileappmodule/";
        h.put(at + "getversiondetail", c -> {
            JsonObject app = find(store, "appguid", c.get("moduleguid"));
            JsonObject detail = new JsonObject();
            detail.addProperty("moduleguid", str(app, "appguid"));
            detail.addProperty("modulename", str(app, "name"));
            detail.addProperty("mobileiconurl", str(app, "icon"));
            detail.addProperty("versionguid", str(app, "versionguid"));
            detail.addProperty("version", str(app, "version"));
            return detail;
        });
        h.put(at + "getmoduledetail", c -> {
            JsonObject app = find(store, "appguid", c.get("moduleguid"));
            JsonObject detail = new JsonObject();
            detail.addProperty("moduleguid", str(app, "appguid"));
            detail.addProperty("description", str(app, "description"));
            return detail;
        });
        h.put(at + "downloadmpapp", c -> {
            String query = String.valueOf(c.exchange.getRequestURI().getQuery());
            return zip(find(store, "versionguid", query.startsWith("versionguid=") ? query.substring(12) : ""));
        });
    }

    private static JsonObject find(Store store, String key, String value) {
        for (JsonElement app : store.seed("mini").getAsJsonArray()) {
            if (str(app.getAsJsonObject(), key).equals(value)) {
                return app.getAsJsonObject();
            }
        }
        throw new Fail(0, "No such mini program");
    }

    private static byte[] zip(JsonObject app) throws IOException {
        JsonObject plugin = new JsonObject();
        plugin.addProperty("indexURL", str(app, "index"));
        plugin.addProperty("versionName", str(app, "version"));
        plugin.add("window", new JsonObject());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(str(app, "name") + "/plugin.json"));
            zip.write(plugin.toString().getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(str(app, "name") + "/" + str(app, "index")));
            zip.write(("<html><body>" + str(app, "name") + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import static stubserver.Store.str;

/**
 * Stand-in for the business backend that H5 pages reach through the bridge (seed key "ejs"): a
 * file download (GET /rest/ejs/file/<name>, io.downloadFile), a notes list (/rest/ejs/notes: GET
 * lists the caller's notes, POST adds one from the form field "text"; stream.fetch) and an upload
 * (/rest/ejs/upload, multipart; stream.uploadMultipartFile). Each call needs a live Bearer token;
 * the notes and upload calls answer with the Authorization they accepted, as the gateway does, and
 * with none (401) when the token has expired.
 */
public final class EjsHandlers {
    private EjsHandlers() {
    }

    static void register(Map<String, Handler> h, Store store) {
        JsonObject ejs = store.seed("ejs").getAsJsonObject();
        for (Map.Entry<String, JsonElement> file : ejs.getAsJsonObject("files").entrySet()) {
            h.put("/rest/ejs/file/" + file.getKey(), c -> {
                caller(c);
                return file.getValue().getAsString().getBytes(StandardCharsets.UTF_8);
            });
        }
        h.put("/rest/ejs/notes", c -> {
            JsonObject user = caller(c);
            JsonArray notes = new JsonArray();
            synchronized (ejs) {
                if ("POST".equals(c.exchange.getRequestMethod())) {
                    JsonObject note = new JsonObject();
                    note.addProperty("userguid", str(user, "userguid"));
                    note.addProperty("text", c.get("text"));
                    ejs.getAsJsonArray("notes").add(note);
                }
                for (JsonElement e : ejs.getAsJsonArray("notes")) {
                    if (str(e.getAsJsonObject(), "userguid").equals(str(user, "userguid"))) {
                        notes.add(e.getAsJsonObject().get("text"));
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("notes", notes);
            return reply;
        });
        h.put("/rest/ejs/upload", c -> {
            JsonObject user = caller(c);
            if (c.file == null) {
                throw new Fail(0, "No file");
            }
            JsonObject upload = new JsonObject();
            for (Map.Entry<String, String> field : c.fields.entrySet()) {
                upload.addProperty(field.getKey(), field.getValue());
            }
            upload.addProperty("userguid", str(user, "userguid"));
            upload.addProperty("file", c.fileName);
            upload.addProperty("content", new String(c.file, StandardCharsets.UTF_8));
            synchronized (ejs) {
                ejs.getAsJsonArray("uploads").add(upload);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("size", c.file.length);
            return reply;
        });
    }

    /** The user of the call's live Bearer token, whose Authorization the reply carries back; else 401. */
    private static JsonObject caller(StubServer.Call c) {
        String token = c.bearer();
        JsonObject user = token == null ? null : c.store.caller(token);
        if (user == null) {
            throw new Fail(401, 401, "The login has expired");
        }
        c.exchange.getResponseHeaders().set("Authorization", "Bearer " + token);
        return user;
    }

    /** The uploads received so far, each with the uploader's userguid, the file name and its content. */
    public static JsonArray uploads(StubServer server) {
        JsonObject ejs = server.store().seed("ejs").getAsJsonObject();
        synchronized (ejs) {
            return ejs.getAsJsonArray("uploads").deepCopy();
        }
    }
}

package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static stubserver.Store.str;

/**
 * Stand-in for the backend's H5 pages that the home tab opens (modules, enter menus, home data,
 * web cards, the sign page): GET /h5/<name> gives a plain HTML page titled from the seed's
 * "h5pages"; a page with a task type lists the open tasks of that type of the latest login.
 */
final class HomeHandlers {
    private HomeHandlers() {
    }

    /** The page, or null when the seed names none. */
    static byte[] page(Store store, String name) {
        JsonElement page = store.seed("h5pages").getAsJsonObject().get(name);
        if (page == null) {
            return null;
        }
        String title = str(page.getAsJsonObject(), "title"), type = str(page.getAsJsonObject(), "type");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1><ul>");
        JsonObject user = store.caller(null);
        for (JsonElement e : store.seed("tasks").getAsJsonArray()) {
            JsonObject task = e.getAsJsonObject();
            if (user != null && str(task, "type").equals(type) && str(task, "userguid").equals(str(user, "userguid")) && !"1".equals(str(task, "done"))) {
                html.append("<li>").append(str(task, "title")).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import static stubserver.Store.str;

/**
 * Stand-in for the backends of the device-side modules (seed key "device"): the DLD route report
 * (reportmaproute, as DLDApiCall makes it, storing each point for the caller), the Holosens cloud's
 * enterprise access-token call (as the AppImpl stand-in posts it under /holosens/) and the map
 * reverse geocode (GET /baidumap/reverse_geocoding/v3/?location=lat,lng, the nearest seeded place).
 * The last two reply with their own JSON, not the app's envelope.
 */
public final class DeviceHandlers {
    private DeviceHandlers() {
    }

    static void register(Map<String, Handler> h, Store store) {
        JsonObject device = store.seed("device").getAsJsonObject();
        h.put("/rest/dld/common/reportmaproute", c -> {
            JsonObject user = c.user();
            // DLDApiCall sends the longitude under a blanked key: the point keeps every field sent
            JsonObject point = c.params.deepCopy();
            if (!point.has("gisy") || point.get("gisy").getAsString().isEmpty()) {
                throw new Fail(0, "No position");
            }
            point.addProperty("userguid", str(user, "userguid"));
            synchronized (device) {
                device.getAsJsonArray("routes").add(point);
            }
            return new JsonObject();
        });
        // the SDK puts the user id in the path: /v1/{user_id}/enterprises/access-token
        Handler token = c -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            reply.addProperty("expires_in", 86400);
            synchronized (device) {
                device.getAsJsonArray("holosenstokens").add(reply.get("access_token"));
            }
            return reply;
        };
        h.put("/holosens/v1//enterprises/access-token", token);
        h.put("/baidumap/reverse_geocoding/v3/", c -> {
            String[] at = query(c.exchange.getRequestURI().getQuery(), "location").split(",");
            JsonObject reply = new JsonObject();
            if (at.length != 2) {
                reply.addProperty("status", 2);
                reply.addProperty("message", "Parameter invalid: location");
                return reply;
            }
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]), best = Double.MAX_VALUE;
            JsonObject place = null;
            for (JsonElement e : device.getAsJsonArray("places")) {
                JsonObject p = e.getAsJsonObject();
                double d = Math.pow(p.get("lat").getAsDouble() - lat, 2) + Math.pow(p.get("lng").getAsDouble() - lng, 2);
                if (d < best) {
                    best = d;
                    place = p;
                }
            }
            JsonObject result = new JsonObject(), location = new JsonObject();
            location.addProperty("lat", lat);
            location.addProperty("lng", lng);
            result.add("location", location);
            result.addProperty("formatted_address", str(place, "formatted_address"));
            result.add("addressComponent", place.get("addressComponent"));
            reply.addProperty("status", 0);
            reply.add("result", result);
            return reply;
        });
    }

    private static String query(String query, String key) {
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith(key + "=")) {
                return java.net.URLDecoder.decode(pair.substring(key.length() + 1), java.nio.charset.StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    /** The route points reported so far, each with the reporting user's userguid. */
    public static JsonArray routes(StubServer server) {
        JsonObject device = server.store().seed("device").getAsJsonObject();
        synchronized (device) {
            return device.getAsJsonArray("routes").deepCopy();
        }
    }

    /** The push device number the user's last updateiosdevicenum_v7 stored ("" when none). */
    public static String deviceNumber(StubServer server, String loginid) {
        JsonObject user = server.store().findUser("loginid", loginid);
        synchronized (server.store()) {
            return Store.str(user, "devicenumber");
        }
    }
}

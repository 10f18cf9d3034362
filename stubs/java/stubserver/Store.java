package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.quaralia.core.util.security.CryptoUtil;
import com.quaralia.core.util.security.ParamEncryptor;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.sm.Sm2Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend: the data of StubServer, in memory, seeded from a small JSON
 * file (app, commonparams, SM2 private key, release, OUs, users, modules, enter menus, home
 * entries, tasks). Holds the live tokens, the device codes it issued, crash uploads and feedback.
 */
public class Store {
    /** User fields the server keeps to itself. */
    private static final List<String> PRIVATE = Arrays.asList("password", "state", "apps", "devicecheck", "maxdevices", "devices");

    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, String> deviceCodes = new HashMap<>();
    private final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());
    private Session latest;

    static class Session {
        JsonObject user;
        String access, refresh;
        long accessUntil, refreshUntil;
    }

    /** "{base}" in the file stands for this server's address, e.g. http://127.0.0.1:18765. */
    Store(File seedFile, String base) {
        try {
            String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stub server seed: " + seedFile.getAbsolutePath(), e);
        }
    }

    JsonElement seed(String key) {
        return seed.get(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }

    /** The app; a call naming another appguid fails. */
    JsonObject app(String appguid) {
        JsonObject app = seed.getAsJsonObject("app");
        if (!appguid.isEmpty() && !appguid.equals(str(app, "appguid"))) {
            throw new StubServer.Fail(0, "Unknown app: " + appguid);
        }
        return app;
    }

    synchronized JsonObject findUser(String key, String value) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (!value.isEmpty() && value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's fields the app may see, with the name of the user's OU. */
    synchronized JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        PRIVATE.forEach(info::remove);
        for (JsonElement ou : seed.getAsJsonArray("ous")) {
            if (str(ou.getAsJsonObject(), "ouguid").equals(str(user, "ouguid"))) {
                info.addProperty("ouname", str(ou.getAsJsonObject(), "ouname"));
            }
        }
        return info;
    }

    /** The "params" field that SecurityInterceptor encrypted with the handed-out public key. */
    String openParams(String hex) {
        return ParamEncryptor.decrypt(hex, new SecurityParam(2, new String[]{str(seed, "sm2privatekey")}));
    }

    /** A password as sent: SM2-encrypted (hex), MD5 hex or plain; SM2 is opened here. */
    private String plain(String given) {
        if (given.length() > 192 && given.matches("[0-9a-fA-F]+")) {
            try {
                return Sm2Util.decryptWithKey(str(seed, "sm2privatekey"), given);
            } catch (Exception e) {
                return given;
            }
        }
        return given;
    }

    synchronized boolean checkPassword(JsonObject user, String given) {
        String stored = str(user, "password"), p = plain(given);
        return !p.isEmpty() && (stored.equals(p) || CryptoUtil.encrypt(stored).equalsIgnoreCase(p) || stored.equalsIgnoreCase(CryptoUtil.encrypt(p)));
    }

    synchronized void setPassword(JsonObject user, String given) {
        user.addProperty("password", plain(given));
        user.addProperty("forcemodifypwd", "0");
    }

    /** Issues a new token pair for the user. */
    synchronized Session login(JsonObject user) {
        JsonObject app = seed.getAsJsonObject("app");
        Session s = new Session();
        s.user = user;
        s.access = UUID.randomUUID().toString().replace("-", "");
        s.refresh = UUID.randomUUID().toString().replace("-", "");
        s.accessUntil = System.currentTimeMillis() + app.get("tokenexpiresin").getAsLong() * 1000;
        s.refreshUntil = System.currentTimeMillis() + app.get("refreshexpiresin").getAsLong() * 1000;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        latest = s;
        return s;
    }

    /** Swaps a live refresh token for a new pair; null when it is unknown or expired. */
    synchronized Session refresh(String refreshToken) {
        Session old = byRefresh.get(refreshToken);
        if (old == null || old.refreshUntil <= System.currentTimeMillis()) {
            return null;
        }
        revoke(old.access);
        return login(old.user);
    }

    synchronized void revoke(String accessToken) {
        Session s = byAccess.remove(accessToken);
        if (s != null) {
            byRefresh.remove(s.refresh);
            if (latest == s) {
                latest = null;
            }
        }
    }

    /** The user of a live access token, or with no token that of the latest login. */
    synchronized JsonObject caller(String accessToken) {
        Session s = accessToken == null || accessToken.isEmpty() ? latest : byAccess.get(accessToken);
        return s != null && s.accessUntil > System.currentTimeMillis() ? s.user : null;
    }

    /** Ends every access token's life; refresh tokens stay good. */
    public synchronized void expireTokens() {
        for (Session s : byAccess.values()) {
            s.accessUntil = 0;
        }
    }

    /**
     * checkuser's device check: 1 when the user needs none or the device is bound, 1009 when
     * the user's devices are all taken, else 1010 with a new code for the user (printed, as the
     * message the user would get).
     */
    synchronized int checkDevice(JsonObject user, String deviceId) {
        JsonArray devices = user.getAsJsonArray("devices");
        if (!"1".equals(str(user, "devicecheck")) || devices.contains(new JsonPrimitive(deviceId))) {
            return 1;
        }
        if (devices.size() >= user.get("maxdevices").getAsInt()) {
            return 1009;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        deviceCodes.put(str(user, "userguid"), code);
        System.out.println("stub server: device code for " + str(user, "loginid") + ": " + code);
        return 1010;
    }

    /** addreliabledevice: binds the device when the code is the one issued to the user. */
    synchronized boolean bindDevice(String userguid, String code, String deviceId) {
        JsonObject user = findUser("userguid", userguid);
        if (user == null || code.isEmpty() || !code.equals(deviceCodes.get(userguid))) {
            return false;
        }
        deviceCodes.remove(userguid);
        user.getAsJsonArray("devices").add(deviceId);
        return true;
    }

    /** The device code last issued to the user with this login id, or null. */
    public synchronized String deviceCode(String loginid) {
        JsonObject user = findUser("loginid", loginid);
        return user == null ? null : deviceCodes.get(str(user, "userguid"));
    }

    /** The user's open tasks of one type. */
    synchronized int countTasks(JsonObject user, String type) {
        int count = 0;
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (str(task, "userguid").equals(str(user, "userguid")) && str(task, "type").equals(type) && !"1".equals(str(task, "done"))) {
                count++;
            }
        }
        return count;
    }

    /** The modules the user's role may see (a module with no "roles" is for every role). */
    synchronized JsonArray modules(JsonObject user) {
        JsonArray modules = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("modules")) {
            JsonObject module = e.getAsJsonObject().deepCopy();
            JsonElement roles = module.remove("roles");
            if (roles == null || (";" + roles.getAsString() + ";").contains(";" + str(user, "roletype") + ";")) {
                modules.add(module);
            }
        }
        return modules;
    }

    /** The update package of the release, served as versionname + ".apk". */
    byte[] download(String name) {
        JsonObject release = seed.getAsJsonObject("release");
        return name.equals(str(release, "versionname") + ".apk") ? str(release, "package").getBytes(StandardCharsets.UTF_8) : null;
    }

    void addUpload(JsonObject upload) {
        uploads.add(upload);
    }

    void addFeedback(JsonObject item) {
        feedback.add(item);
    }

    /** Crash logs uploaded: their params plus "file" (name) and "content". */
    public List<JsonObject> uploads() {
        return uploads;
    }

    public List<JsonObject> feedback() {
        return feedback;
    }
}

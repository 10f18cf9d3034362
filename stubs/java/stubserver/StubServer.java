package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server over the JDK's
 * com.sun.net.httpserver, listening on loopback only, its data in memory (Store, seeded from
 * stubs/server/seed.json or the file the system property stubserver.seed names). Calls are POSTs
 * whose form field "params" holds JSON (a few send plain form fields; uploaderrorlog is
 * multipart); replies are the app's envelope {"status":{"code":1,"text":""},"custom":...}.
 * Paths: /rest/mobileappclient/ (platform), /rest/frame/, /rest/business/, /rest/oauth/,
 * /rest/dld/common/ and /rest/dld/oafreshuser/ (AppHandlers, AuthHandlers); GET /download/ serves
 * the update package, GET /h5/ the H5 pages (HomeHandlers); /holosens/ and /baidumap/
 * (DeviceHandlers) reply with their own JSON, not the envelope.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 18765;

    /** One call: returns the envelope's custom part, or throws Fail. */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private final int port;
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    public StubServer() {
        this(DEFAULT_PORT);
    }

    public StubServer(int port) {
        this.port = port;
        String base = "http://127.0.0.1:" + port;
        store = new Store(new File(System.getProperty("stubserver.seed", "stubs/server/seed.json")), base);
        AppHandlers.register(handlers, store, base);
        AuthHandlers.register(handlers, store);
        MessageHandlers.register(handlers, store);
        ContactHandlers.register(handlers, store, base);
        DeviceHandlers.register(handlers, store);
        MiniHandlers.register(handlers, store);
        EjsHandlers.register(handlers, store);
    }

    public Store store() {
        return store;
    }

    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(port).start();
        System.out.println("stub server: http://127.0.0.1:" + port + "/rest/mobileappclient");
    }

    private void serve(HttpExchange exchange) throws IOException {
        int http = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = handlers.get(path);
            if (path.startsWith("/download/") && (body = store.download(path.substring(10))) != null) {
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/h5/") && (body = HomeHandlers.page(store, path.substring(4))) != null) {
                type = "text/html;charset=utf-8";
            } else if (handler == null) {
                throw new Fail(404, 404, "No such call: " + path);
            } else {
                Object custom = handler.handle(new Call(exchange, store));
                // Holosens and map calls answer in their own JSON (DeviceHandlers)
                body = custom instanceof byte[] ? (byte[]) custom : path.startsWith("/holosens/") || path.startsWith("/baidumap/") ? custom.toString().getBytes(StandardCharsets.UTF_8) : envelope(1, "", custom);
            }
        } catch (Fail f) {
            http = f.http;
            body = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            body = envelope(500, String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(http, head ? -1 : body.length);
        if (!head) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static byte[] envelope(int code, String text, Object custom) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("text", text);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        // a failure carries no custom part (a JSON null would not parse as the JsonObject callers expect)
        if (custom != null) {
            reply.add("custom", (JsonElement) custom);
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A failed call: the HTTP status (200, or 401/403 for tokens) and the envelope's code and text. */
    static class Fail extends RuntimeException {
        final int http, code;

        Fail(int code, String text) {
            this(200, code, text);
        }

        Fail(int http, int code, String text) {
            super(text);
            this.http = http;
            this.code = code;
        }
    }

    /** A request's form fields (urlencoded or multipart), its "params" JSON and uploaded file. */
    static class Call {
        final HttpExchange exchange;
        final Store store;
        final Map<String, String> fields = new HashMap<>();
        final JsonObject params;
        String fileName;
        byte[] file;

        Call(HttpExchange exchange, Store store) throws IOException {
            this.exchange = exchange;
            this.store = store;
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && boundary.find()) {
                readParts(new String(body, StandardCharsets.ISO_8859_1), boundary.group(1));
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        fields.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                    }
                }
            }
            String raw = fields.getOrDefault("params", "").trim();
            // Encrypted params (SecurityInterceptor with security type 2) are hex, not JSON.
            if (!raw.isEmpty() && !raw.startsWith("{")) {
                raw = store.openParams(raw);
            }
            params = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        }

        private void readParts(String body, String boundary) {
            for (String part : body.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                byte[] data = part.substring(split + 4, Math.max(split + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (filename.find()) {
                    fileName = filename.group(1);
                    file = data;
                } else if (name.find()) {
                    fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        /** A value from "params", else the form field of that name, else "". */
        String get(String key) {
            JsonElement value = params.get(key);
            return value != null && value.isJsonPrimitive() ? value.getAsString() : fields.getOrDefault(key, "");
        }

        String bearer() {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }

        /**
         * The caller: the user of the Bearer token; calls that send none (frame, DLD) act for the
         * latest login, as the one device this stand-in serves. 403 when there is no live token.
         */
        JsonObject user() {
            JsonObject user = store.caller(bearer());
            if (user == null) {
                throw new Fail(403, 403, "The login has expired");
            }
            return user;
        }
    }
}

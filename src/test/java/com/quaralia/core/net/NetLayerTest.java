/*
 * Runs the core network client against a local com.sun HttpServer and checks the request it sends
 * and how the reply envelope is unwrapped. The server's only handler records the request body and
 * the clientid and Authorization headers into volatile fields. It answers with whatever JSON the
 * test put in reply, so each test sets reply before a call and reads the fields after it. Result
 * collects either the unwrapped data or the failure code and message. params pulls the params form
 * field out of the recorded body.
 */
package com.quaralia.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.quaralia.app.api.AppService;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.observer.BaseDataObserver;
import com.quaralia.core.util.security.ParamEncryptor;
import com.quaralia.core.util.security.SecurityParam;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/** The client stack of core/net: security interceptor, headers and the reply envelope. */
@RunWith(RobolectricTestRunner.class)
public class NetLayerTest {
    private HttpServer server;
    private String base;
    /**
     * volatile because the handler runs on the server's threads while the test thread writes reply
     * and reads the recorded fields.
     */
    private volatile String reply;
    private volatile String body;
    private volatile String clientId;
    private volatile String authorization;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                body = buf.toString("UTF-8");
            }
            clientId = exchange.getRequestHeaders().getFirst("clientid");
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // reply must be set before a request arrives, or this throws NullPointerException
            // inside the handler.
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length is the UTF-8 byte count, which differs from the character count
            // for non-ASCII text.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/rest/";
    }

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    private static class Result extends BaseDataObserver<JsonObject> {
        JsonObject data;
        /**
         * -99 marks that handleFailure was never called.
         */
        int code = -99;
        String message;

        @Override
        protected void handleData(JsonObject d) {
            data = d;
        }

        @Override
        protected void handleFailure(int c, String m, JsonObject errorBody) {
            code = c;
            message = m;
        }
    }

    /**
     * Splits the url-encoded form on "&" and decodes the value after the 7-character "params="
     * prefix. It returns null when the field is absent. An "&" inside the value survives because
     * the form encodes it.
     */
    private static String params(String form) throws Exception {
        for (String pair : form.split("&")) {
            if (pair.startsWith("params=")) {
                return URLDecoder.decode(pair.substring(7), "UTF-8");
            }
        }
        return null;
    }

    @Test
    public void encryptsParamsAddsClientIdAndUnwrapsTheEnvelope() throws Exception {
        CacheUtil.put("oauth-client-id", "client-1");
        SecurityParam aes = new SecurityParam(1, new String[]{"0123456789abcdef", "fedcba9876543210"});
        reply = "{\"status\":{\"code\":1,\"text\":\"\"},\"custom\":{\"k\":\"v\"}}";
        Result ok = new Result();
        // The assertions follow subscribe directly, so the test relies on the call having
        // completed by the time subscribe returns.
        AuthHeaders.createService(base, AppService.class, aes).getModuleList("{\"appguid\":\"a1\"}").subscribe(ok);

        assertEquals("v", ok.data.get("k").getAsString());
        assertEquals("client-1", clientId);
        // With no user token stored, the request carries the client id header and no
        // Authorization.
        assertNull(authorization);
        // The params field holds the encrypted JSON, and decrypting it with the same SecurityParam
        // must give back the original string.
        assertEquals("{\"appguid\":\"a1\"}", ParamEncryptor.decrypt(params(body), aes));

        // a status code other than 1 or 200 is a failure carrying the server's text
        reply = "{\"status\":{\"code\":0,\"text\":\"no such user\"},\"custom\":{}}";
        Result failed = new Result();
        AuthHeaders.createService(base, AppService.class, aes).getModuleList("{}").subscribe(failed);
        assertNull(failed.data);
        assertEquals(0, failed.code);
        assertEquals("no such user", failed.message);
    }

    @Test
    public void authClientSendsTheBearerTokenInstead() throws Exception {
        CacheUtil.put("oauth-client-id", "client-1");
        AppConfig.getInstance().setUserToken(new JSONObject().put("access_token", "t-42"));
        // Code 200 is accepted as success just like code 1.
        reply = "{\"status\":{\"code\":200,\"text\":\"\"},\"custom\":{\"n\":1}}";
        Result ok = new Result();
        AuthHeaders.createService(base, AppService.class, new SecurityParam(0)).getModuleList("{}").subscribe(ok);
        assertEquals(1, ok.data.get("n").getAsInt());

        // createAuthService takes no SecurityParam. Its request must carry the stored access token
        // as a Bearer header and no clientid, and send the params field as the plain JSON.
        AuthHeaders.<AppService>createAuthService(base, AppService.class).getModuleList("{\"x\":1}").subscribe(new Result());
        assertEquals("Bearer t-42", authorization);
        assertNull(clientId);
        assertEquals("{\"x\":1}", params(body));
    }
}

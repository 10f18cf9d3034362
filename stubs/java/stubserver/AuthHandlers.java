package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import static stubserver.Store.str;

/**
 * Stand-in for the app's backend: the OAuth calls (/rest/oauth/) of sso's OAuthRequests and
 * RxAuthRequests, and the contact calls on the business URL (/rest/business/) of ContactService
 * that login and the password change make.
 */
public final class AuthHandlers {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuthHandlers() {
    }

    static void register(Map<String, Handler> h, Store store) {
        String oauth = "/rest/oauth/", business = "/rest/business/";
        h.put(oauth + "oauth2/token", c -> token(c, store));
        h.put(oauth + "oauth2/cancelauthorize", c -> {
            String token = c.get("access_token");
            store.revoke(token.isEmpty() ? String.valueOf(c.bearer()) : token);
            return new JsonObject();
        });
        h.put(oauth + "common/getOneTimePassword", c -> {
            c.user();
            JsonObject otp = new JsonObject();
            otp.addProperty("onetimepassword", String.format("%06d", RANDOM.nextInt(1000000)));
            otp.addProperty("expires_in", 300);
            return otp;
        });
        h.put(business + "getuserinfo", c -> store.userInfo(c.user()));
        h.put(business + "updatepassword", c -> {
            JsonObject user = c.user();
            if (!store.checkPassword(user, c.get("oldpwd"))) {
                throw new Fail(0, "The old password is wrong");
            }
            store.setPassword(user, c.get("newpwd"));
            return new JsonObject();
        });
    }

    /** Whether the access token was issued and is neither revoked nor expired. */
    public static boolean isLive(StubServer server, String accessToken) {
        return !accessToken.isEmpty() && server.store().caller(accessToken) != null;
    }

    /** The user's password as the server keeps it (plain). */
    public static String passwordOf(StubServer server, String loginid) {
        return str(server.store().findUser("loginid", loginid), "password");
    }

    /** The password and refresh_token grants, for the app's client id and secret. */
    private static JsonObject token(Call c, Store store) {
        JsonObject app = store.app("");
        if (!str(app, "appguid").equals(c.get("client_id")) || !str(app, "clientsecret").equals(c.get("client_secret"))) {
            throw new Fail(0, "Unknown client: " + c.get("client_id"));
        }
        Store.Session session;
        if ("password".equals(c.get("grant_type"))) {
            JsonObject user = store.findUser("loginid", c.get("username"));
            if (user == null || !store.checkPassword(user, c.get("password"))) {
                throw new Fail(0, "Wrong login id or password");
            }
            session = store.login(user);
        } else if ("refresh_token".equals(c.get("grant_type"))) {
            session = store.refresh(c.get("refresh_token"));
            if (session == null) {
                throw new Fail(401, 401, "The login has expired, please log in again");
            }
        } else {
            throw new Fail(0, "Unsupported grant type: " + c.get("grant_type"));
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", session.access);
        token.addProperty("refresh_token", session.refresh);
        token.addProperty("token_type", "bearer");
        token.addProperty("expires_in", app.get("tokenexpiresin").getAsLong());
        token.addProperty("scope", str(app, "scope"));
        return token;
    }
}

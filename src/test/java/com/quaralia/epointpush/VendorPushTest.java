/*
 * Checks, for three phone makers in turn, that PushManager registers the vendor's own push id with
 * the server and then unregisters it, and that an OPPO maker fails at once. Each round sets the
 * maker through ShadowBuild and re-inits the PushManager singleton. It then waits on the main
 * looper for the asynchronous reply. After each step the test checks alice's device number on the
 * server and the cached epointPushStatus. All rounds share the logged-in alice and one server, so
 * the final cache check depends on the rounds running in this order.
 */
package com.quaralia.epointpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.meizu.MeizuPushManager;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.vivo.VivoPushManager;
import com.quaralia.xiaomi.XiaomiPushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;
import java.util.function.Supplier;

import stubserver.DeviceHandlers;

/** PushManager on phones of the other push vendors: it picks the vendor's wrapper by the maker. */
public class VendorPushTest extends AppTestBase {

    /**
     * Stores the outcome in replies[i]. A reply is stored as its object, or as an empty JsonObject
     * when it is null. A failure is stored as a "code message" String, so the caller can tell the
     * two apart by type. Unlike AppTestBase's into for JsonObject arrays, a failure here does not
     * throw.
     */
    private static ResponseCallback<JsonObject> into(Object[] replies, int i) {
        return new ResponseCallback<JsonObject>() {
            @Override public void onResponse(JsonObject o) { replies[i] = o == null ? new JsonObject() : o; }
            @Override public void onFailure(int code, String msg, JsonObject o) { replies[i] = code + " " + msg; }
        };
    }

    /** The vendor's id is registered on the server as "<id>;<vendor>"; unregistering clears it there and on the phone. */
    @Test
    public void vendorPushRegistersItsIdAndUnregisters() {
        loginAlice();
        Map<String, Supplier<String>> ids = Map.of("Xiaomi", () -> XiaomiPushManager.getInstance().getRegId(),
                "Meizu", () -> MeizuPushManager.getInstance().getPushId(), "vivo", () -> VivoPushManager.getInstance().getRegId());
        for (String maker : new String[]{"Xiaomi", "Meizu", "vivo"}) {
            ShadowBuild.setManufacturer(maker);
            PushManager push = PushManager.getInstance().init(app);
            // Slot 0 receives the register reply and slot 1 the unregister reply.
            Object[] reply = new Object[2];
            push.reRegister(into(reply, 0));
            waitUntil(maker + " register", () -> reply[0] != null);
            String token = ((JsonObject) reply[0]).get("token").getAsString();
            assertFalse(TextUtils.isEmpty(ids.get(maker).get()));
            // The token is the vendor id, then ';', then the lower-cased maker. For example, an id
            // R registered for "Meizu" gives "R;meizu".
            assertEquals(ids.get(maker).get() + ";" + maker.toLowerCase(), token);
            assertEquals(token, DeviceHandlers.deviceNumber(server, "alice"));
            assertEquals("1", CacheUtil.getValue("epointPushStatus"));

            push.unRegister(into(reply, 1), false);
            // Waits for two things: the callback, and the vendor wrapper's own id being emptied.
            // Unregistering clears the id on the phone as well as on the server.
            waitUntil(maker + " unregister", () -> reply[1] != null && TextUtils.isEmpty(ids.get(maker).get()));
            assertEquals("clean", DeviceHandlers.deviceNumber(server, "alice"));
            assertEquals("0", CacheUtil.getValue("epointPushStatus"));
        }
        // OPPO needs the app key and secret, which this build leaves empty: one failure, nothing registered
        ShadowBuild.setManufacturer("OPPO");
        Object[] oppo = new Object[1];
        PushManager.getInstance().init(app).reRegister(into(oppo, 0));
        assertEquals("-1 参数不完整", oppo[0]);
        // The failed OPPO attempt leaves the cached token from the last successful round, vivo, in
        // place.
        assertTrue(CacheUtil.getValue("epointPushToken").endsWith(";vivo"));
    }
}

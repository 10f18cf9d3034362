/*
 * Exercises the device-side modules end to end against the stub server from AppTestBase, mostly
 * through the JS bridge of an EJSWebLoader page. Tests log in with login, give the shadow location
 * manager a GPS fix with gpsFix, and build activities and services with Robolectric. bridge hands
 * an EpointJSBridge URL to the page's bridge auth and idles the main looper. lastReply then reads
 * the reply from the last JavaScript the page's WebView evaluated, and asynchronous replies are
 * polled with waitUntil. Other tests drive the location plugin through PluginManager, the photo
 * capture screen, the signature pad and push registration.
 */
package com.quaralia.dld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.huawei.holosens.live.play.ui.JVMultiPlayActivity;
import com.quaralia.baidumap.view.BaiduMapView;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.dld.service.DLDMainService;
import com.quaralia.dld.view.DLDFaceActivity;
import com.quaralia.dld.view.DLDMainActivity;
import com.quaralia.dld.widget.EJSCardView;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.epointpush.PushManager;
import com.quaralia.epointpush.service.HuaWeiService;
import com.quaralia.epointhandwrite.view.PaintColorPopWin;
import com.quaralia.epointhandwrite.view.SignPadView;
import com.quaralia.epointhandwrite.view.SignPath;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.workplatform.dld.shanghai.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.DeviceHandlers;

/** The device-side modules: DLD main screen and service, DLD bridge API, location and speech plugins. */
public class DeviceModulesTest extends AppTestBase {

    /** Logs in as the app does: app params (which hand out the DLD URL), then sso getToken. */
    private void login(String loginid, String password, String displayname) {
        tokenFor(loginid, password);
        // The user info JSON is built by concatenation, so loginid and displayname must not
        // contain quotes or backslashes.
        AppConfig.getInstance().setUserInfo("{\"loginid\":\"" + loginid + "\",\"displayname\":\"" + displayname + "\"}");
        AppConfig.getInstance().setLoggedIn(true);
    }

    private ShadowLocationManager gpsFix(double lat, double lng) {
        // Storage and both location permissions are granted on the application, so activities and
        // services built afterwards read the location without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The last known fix is what a reader gets without waiting for an update. Later moves are
        // fed in with simulateLocation on the returned shadow.
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng));
        return manager;
    }

    @Test
    public void mainScreenServiceReportsRouteAndAsksToOpenGps() {
        login("alice", "Alice@2024", "Alice Chen");
        ShadowLocationManager gps = gpsFix(31.2304, 121.4737);
        DLDMainActivity activity = Robolectric.buildActivity(DLDMainActivity.class).setup().get();
        // Building the main screen starts DLDMainService. Robolectric only records started
        // services, so the test takes that intent and runs the service itself.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(DLDMainService.class.getName(), started.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs the service's first cycle, which must send
        // one route point.
        Robolectric.buildService(DLDMainService.class, started).create().startCommand(0, 1);
        // The upload is asynchronous, and exactly one route point must reach the stub server.
        waitUntil("route point", () -> DeviceHandlers.routes(server).size() == 1);
        JsonObject point = DeviceHandlers.routes(server).get(0).getAsJsonObject();
        // gisy carries the fix's latitude.
        assertEquals(31.2304, point.get("gisy").getAsDouble(), 1e-9);
        assertEquals("u-alice", point.get("userguid").getAsString());

        // With GPS switched off, advancing the main looper by one report interval runs the
        // service's next cycle. That cycle must show the open-GPS dialog and send no second point,
        // so the route count stays at 1.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DLDMainService.REPORT_INTERVAL));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // texts gathers every TextView's text in the dialog's view tree, so the tip is found
        // wherever the layout puts it.
        assertTrue(texts(dialog.getWindow().getDecorView(), new StringBuilder()).contains(activity.getString(R.string.open_gps_tip)));
        assertEquals(1, DeviceHandlers.routes(server).size());
    }

    /** DLDEjsApi is reached as a page registers it: event.config's jsApiList names the class. */
    @Test
    public void cardPageCallsDldBridgeApi() throws Exception {
        login("alice", "Alice@2024", "Alice Chen");
        gpsFix(31.2304, 121.4737);
        // Written before the page is built, so the page sees the stub server's host among its
        // authorised domains at setup.
        CacheUtil.putString("ejs-authorize-domains", "127.0.0.1");
        EJSWebLoader page = Robolectric.buildActivity(EJSWebLoader.class, new Intent(app, EJSWebLoader.class)
                .putExtra("bean", new EJSBean("http://127.0.0.1:18765/home.html"))).setup().get();
        EJSCardView card = new EJSCardView(page);
        ((ViewGroup) page.findViewById(android.R.id.content)).addView(card);
        // The card's content page is added as a fragment with the two size arguments 100 and 400.
        // Idling lets the fragment transaction commit before the search below.
        card.addEJSContent(page, new EJSBean("http://127.0.0.1:18765/card.html"), 100, 400);
        shadowOf(Looper.getMainLooper()).idle();
        EJSFragmentHost host = null;
        // Keeps the last fragment that is an EJSFragment. If there is none, host stays null and
        // the calls below fail with NullPointerException.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            host = f instanceof com.quaralia.dld.widget.EJSFragment ? (EJSFragmentHost) f : host;
        }
        // Each call reads module:callback id/method?JSON parameters, and code 1 in the reply means
        // success. This config call must come before any dld: call.
        assertEquals(1, bridge(host, "event:1/config?{\"jsApiList\":[{\"dld\":\"com.quaralia.dld.api.DLDEjsApi\"}]}").getInt("code"));
        JSONObject location = bridge(host, "dld:2/getLocation?{}");
        assertEquals(1, location.getInt("code"));
        // The result is only checked for containing the latitude text, whichever field holds it.
        assertTrue(location.getJSONObject("result").toString().contains("31.2304"));

        assertEquals(1, bridge(host, "dld:3/setCardHeigh?{\"height\":\"200\"}").getInt("code"));
        // The web view's height becomes the pixel value DensityUtil gives for the 200 passed in,
        // plus 10. If toPixels returned 400, the expected height would be 410.
        assertEquals(DensityUtil.toPixels(page, 200) + 10, host.getEjsWebView().getLayoutParams().height);

        // The player intent carries the device list as a JSON array string under PLAY_BEAN_LIST.
        // Its first entry must hold the device_id passed in, under deviceId.
        bridge(host, "dld:4/openHolosensPlayer?{\"device_id\":\"cam-7\",\"channel_id\":\"0\",\"channel_state\":\"ONLINE\",\"position\":\"0\"}");
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(JVMultiPlayActivity.class.getName(), player.getComponent().getClassName());
        JSONObject bean = new org.json.JSONArray(player.getStringExtra("PLAY_BEAN_LIST")).getJSONObject(0);
        assertEquals("cam-7", bean.getString("deviceId"));

        // host is reassigned in the loop above, so it is not effectively final and cannot be used
        // in the lambdas below. This copy can.
        EJSFragmentHost cardHost = host;
        bridge(host, "dld:5/getHolosensToken?{}");
        // The token fetch is asynchronous. The test waits for the token to land in the cache, then
        // expects the same string as the result of the last reply.
        waitUntil("holosens token", () -> !CacheUtil.getString("ejs_holosensToken").isEmpty());
        assertEquals(CacheUtil.getString("ejs_holosensToken"), lastReply(cardHost).getString("result"));

        // The file's text is what the stub server must record as the upload's content.
        java.nio.file.Files.write(new java.io.File(app.getFilesDir(), "note.txt").toPath(), "lane blocked".getBytes());
        bridge(host, "dld:6/uploadMultipartFileIgnoreSSL?{\"url\":\"http://127.0.0.1:18765/rest/mobileappclient/uploaderrorlog\",\"file\":{\"name\":\"file\",\"fileName\":\"note.txt\",\"mediaType\":\"text/plain\",\"path\":\""
                + app.getFilesDir() + "/note.txt\"},\"dataForm\":{\"params\":\"{}\"}}");
        // The previous reply's result is a string, so optJSONObject returns null until the upload
        // reply, whose result object has data, replaces it.
        waitUntil("upload", () -> lastReply(cardHost).optJSONObject("result") != null && lastReply(cardHost).optJSONObject("result").has("data"));
        assertEquals("lane blocked", server.store().uploads().get(0).get("content").getAsString());
    }

    @Test
    public void baiduLocationPluginGivesFixOpensMapAndPageGeocodes() throws Exception {
        ShadowLocationManager gps = gpsFix(31.2304, 121.4737);
        // A one-element array lets the callback made by into store the reply where the test can
        // read it.
        JsonObject[] fix = new JsonObject[1];
        Map<String, String> params = new HashMap<>();
        params.put("method", "location");
        // The asserted coordinates are those of the simulated move, not of the last known fix. So
        // the reply that fills fix[0] comes from the location update.
        PluginManager.getInstance().invoke(app, "baidumap.provider.location", params, into(fix, 0));
        gps.simulateLocation(fix(31.2397, 121.4998));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.2397, fix[0].get("latitude").getAsDouble(), 1e-9);
        assertEquals(121.4998, fix[0].get("longitude").getAsDouble(), 1e-9);
        // Only the presence of satellite is checked, not its value.
        assertTrue(fix[0].has("satellite"));

        CacheUtil.putString("ejs-authorize-domains", "127.0.0.1");
        EJSWebLoader page = Robolectric.buildActivity(EJSWebLoader.class, new Intent(app, EJSWebLoader.class)
                .putExtra("bean", new EJSBean("http://127.0.0.1:18765/map.html"))).setup().get();
        params.put("method", "openMap");
        params.put("righttext", "Pick");
        params.put("requestcode", "7");
        // openMap takes its parameters as strings, and requestcode "7" becomes the request code of
        // the started activity.
        PluginManager.getInstance().invoke(page, "baidumap.provider.location", params, into(fix, 0));
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(7, open.requestCode);
        // The map screen is built from the intent the plugin started. After a new fix, its right
        // action must put that fix's latitude into the result intent.
        BaiduMapView map = Robolectric.buildActivity(BaiduMapView.class, open.intent).setup().get();
        gps.simulateLocation(fix(31.2304, 121.4737));
        shadowOf(Looper.getMainLooper()).idle();
        map.onNbRight(null, 0);
        assertEquals(31.2304, shadowOf(map).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);

        // With isShowDetail set to 1, the reply arrives asynchronously and must carry an
        // addressComponent whose district comes from the stub's reverse geocode.
        bridge(page, "runtime:4/getGeolocation?{\"isShowDetail\":\"1\"}");
        waitUntil("reverse geocode", () -> lastReply(page).has("code"));
        // The reply JSON is the assertion message, so a failure shows what came back.
        assertEquals(lastReply(page).toString(), 1, lastReply(page).getInt("code"));
        assertEquals("Huangpu District", lastReply(page).getJSONObject("result").getJSONObject("addressComponent").getString("district"));
    }

    @Test
    public void searchBarVoiceButtonFillsKeywordFromRecognizer() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EJSWebLoader page = Robolectric.buildActivity(EJSWebLoader.class, new Intent(app, EJSWebLoader.class)
                .putExtra("bean", new EJSBean("http://127.0.0.1:18765/search.html"))).setup().get();
        View voice = page.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.ivClear);
        assertEquals(View.VISIBLE, voice.getVisibility()); // the speech module is on
        voice.performClick();
        Dialog recognizer = ShadowDialog.getLatestDialog();
        // The recognizer dialog is walked by position: child 0 of its root is the text field, and
        // child 1 of the third child is the confirming button. A change to that layout breaks
        // these casts.
        ViewGroup root = (ViewGroup) ((ViewGroup) recognizer.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("road works");
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
        assertEquals("road works", ((EditText) page.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.etKeyWord)).getText().toString());
    }

    /** The ID card capture a page opens with page.openLocal. */
    private EJSWebLoader idCardPage() {
        CacheUtil.putString("ejs-authorize-domains", "127.0.0.1");
        return Robolectric.buildActivity(EJSWebLoader.class, new Intent(app, EJSWebLoader.class)
                .putExtra("bean", new EJSBean("http://127.0.0.1:18765/idcard.html"))).setup().get();
    }

    /** Commits the preview, hands the screen's result to the page and returns the photo the page got. */
    private static Bitmap commitToPage(EJSWebLoader page, Intent open, DLDFaceActivity face) throws Exception {
        // Waits for the preview's commit button to be inflated. It then taps commit repeatedly
        // until the screen finishes, since the photo may not be ready on the first tap.
        waitUntil("preview", () -> face.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.commit) != null);
        View commit = face.findViewById(com.quaralia.workplatform.dld.shanghai.R.id.commit);
        waitUntil("photo", () -> {
            commit.performClick();
            return face.isFinishing();
        });
        // The screen's result code and intent are fed back to the page by hand, because
        // Robolectric does not deliver results between activities.
        shadowOf(page).receiveResult(open, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        // resultData is base64 with default flags, and the first two bytes FF D8 are the JPEG
        // start-of-image marker.
        byte[] jpeg = android.util.Base64.decode(lastReply(page).getJSONObject("result").getString("resultData"), 0);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        return android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** A camera shot comes back cropped on the right and turned upright as base64 JPEG. */
    @Test
    public void faceCaptureReturnsBase64PhotoToThePage() throws Exception {
        EJSWebLoader page = idCardPage();
        bridge(page, "page:9/openLocal?{\"className\":\"com.quaralia.dld.view.DLDFaceActivity\",\"data\":{\"type\":\"0\"}}");
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;
        DLDFaceActivity face = Robolectric.buildActivity(DLDFaceActivity.class, open).setup().get();
        face.take_picture.performClick();
        // the camera's 640x480 frame less 115 px on the right, turned a quarter
        Bitmap photo = commitToPage(page, open, face);
        assertEquals(480, photo.getWidth());
        assertEquals(525, photo.getHeight());
    }

    /**
     * A photo picked in the gallery (the media provider names its file) comes back sampled down to
     * about 1024 px, and the gallery's file is left as it was; a file that is no image is refused.
     */
    @Test
    public void galleryPickReturnsBase64PhotoToThePage() throws Exception {
        java.io.File file = new java.io.File(app.getFilesDir(), "back.jpg");
        // The file first holds plain text, so the first pick is the refused case.
        java.nio.file.Files.write(file.toPath(), "not a photo".getBytes());
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false); // refused as a real decoder refuses it
        // The media provider answers any query with one row holding the file's path in the
        // requested columns. That is how the screen finds the file behind the picked URI.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
                android.database.MatrixCursor row = new android.database.MatrixCursor(columns);
                row.addRow(new Object[]{file.getPath()});
                return row;
            }
            @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
            @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
            @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
            @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
        });
        EJSWebLoader page = idCardPage();
        bridge(page, "page:9/openLocal?{\"className\":\"com.quaralia.dld.view.DLDFaceActivity\",\"data\":{\"type\":\"1\"}}");
        Intent open = shadowOf(page).getNextStartedActivityForResult().intent;
        DLDFaceActivity face = Robolectric.buildActivity(DLDFaceActivity.class, open).setup().get();
        // The first right text of the navigation bar opens the gallery picker.
        face.getNbViewHolder().rightTexts[0].performClick();
        ShadowActivity.IntentForResult pick = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Intent picked = new Intent().setData(android.net.Uri.parse("content://media/external/images/media/42"));
        // The same URI is delivered twice. The first time the file is text, which must show the
        // get_pic_error toast and no commit button. The second time comes after a real JPEG is
        // written.
        shadowOf(face).receiveResult(pick.intent, android.app.Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(face.getString(R.string.get_pic_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, face.findViewById(R.id.commit));

        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // 2048 by 1536 halved is the 1024 by 768 the page must receive.
            Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file's bytes are kept to show afterwards that the screen does not rewrite the
        // gallery's file.
        byte[] original = java.nio.file.Files.readAllBytes(file.toPath());
        shadowOf(face).receiveResult(pick.intent, android.app.Activity.RESULT_OK, picked);
        Bitmap photo = commitToPage(page, open, face);
        assertEquals(1024, photo.getWidth());
        assertEquals(768, photo.getHeight());
        org.junit.Assert.assertArrayEquals(original, java.nio.file.Files.readAllBytes(file.toPath()));
    }

    /** A signature drawn by touch is exported; the colour picked in the pop-up is kept for later pads. */
    @Test
    public void signPadDrawsExportsAndKeepsPickedColour() {
        EJSWebLoader page = Robolectric.buildActivity(EJSWebLoader.class, new Intent(app, EJSWebLoader.class)
                .putExtra("bean", new EJSBean("http://127.0.0.1:18765/sign.html"))).setup().get();
        new PaintColorPopWin(page).getContentView().findViewById(com.quaralia.epointhandwrite.R.id.btn_three).performClick();
        // The static is reset to black before the pad is created, so the blue asserted next must
        // be set by the pad's constructor, not left over from the pop-up's write.
        SignPath.paintColor = Color.BLACK;
        SignPadView pad = new SignPadView(page, null);
        assertEquals(Color.BLUE, SignPath.paintColor);
        // Laying the pad out at 300 by 120 gives it the size the exported bitmap must have.
        pad.layout(0, 0, 300, 120);
        long t = SystemClock.uptimeMillis();
        float[][] stroke = {{10, 60}, {80, 30}, {160, 90}, {250, 40}};
        for (int i = 0; i < stroke.length; i++) {
            // The first point is DOWN, the last is UP and the rest are MOVE, each 40 ms after the
            // one before. Every event must be consumed.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            assertTrue(pad.onTouchEvent(MotionEvent.obtain(t, t + 40 * i, action, stroke[i][0], stroke[i][1], 0)));
        }
        Bitmap signature = pad.getSignatureBitmap();
        assertEquals(300, signature.getWidth());
        assertEquals(120, signature.getHeight());
        // A stroke in eraser mode is still consumed. After clear there is nothing to export, so
        // getSignatureBitmap returns null.
        pad.setEraser(true);
        assertTrue(pad.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_DOWN, 20, 60, 0)));
        assertTrue(pad.onTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, 90, 60, 0)));
        pad.clear();
        assertEquals(null, pad.getSignatureBitmap());
    }

    /** On a Huawei device PushManager registers the token HMS handed to HuaWeiService, and clears it on the server. */
    @Test
    public void huaweiPushRegistersAndUnregistersToken() {
        login("alice", "Alice@2024", "Alice Chen");
        // The manufacturer is set before init so that PushManager chooses the channel served by
        // HuaWeiService.
        ShadowBuild.setManufacturer("HUAWEI");
        PushManager.getInstance().init(app);
        // onNewToken is called directly on the created service with the token that reRegister then
        // sends.
        Robolectric.buildService(HuaWeiService.class).create().get().onNewToken("hms-token-1");
        JsonObject[] registered = new JsonObject[1];
        PushManager.getInstance().reRegister(into(registered, 0));
        waitUntil("push register", () -> registered[0] != null);
        // The registered token is the one passed to onNewToken with the channel name appended
        // after a semicolon, and epointPushStatus becomes "1".
        assertEquals("hms-token-1;huawei", registered[0].get("token").getAsString());
        assertEquals("1", CacheUtil.getValue("epointPushStatus"));
        // as a logout asks (issqueezed): the server forgets the token, the phone stays registered
        JsonObject[] unregistered = new JsonObject[1];
        PushManager.getInstance().unRegister(into(unregistered, 0), true);
        waitUntil("push unregister", () -> unregistered[0] != null);
        // The stub server's record for the login id must then read "clean", and the status flag
        // drops to "0".
        assertEquals("clean", DeviceHandlers.deviceNumber(server, "alice"));
        assertEquals("0", CacheUtil.getValue("epointPushStatus"));
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // A new Location has time 0, so the current time is set.
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    private static JSONObject bridge(EJSWebLoader page, String call) throws Exception {
        return bridge(page.fragment, call);
    }

    private static JSONObject bridge(EJSFragmentHost host, String call) throws Exception {
        // callJava runs the call as if the page's JS had sent it. Idling the main looper lets a
        // synchronous reply be evaluated before it is read. Asynchronous methods reply later, so
        // callers then poll lastReply.
        host.getWebloaderControl().getBridgeAuth().callJava(host, "EpointJSBridge://" + call);
        shadowOf(Looper.getMainLooper()).idle();
        return lastReply(host);
    }

    /** The reply the last bridge call handed to the page's JS. */
    private static JSONObject lastReply(EJSWebLoader page) {
        return lastReply(page.fragment);
    }

    private static JSONObject lastReply(EJSFragmentHost host) {
        // The last evaluated script is a JS function call. For f({"responseData":{"code":1}}), the
        // text between the first "(" and the last ")" parses to an object whose responseData gives
        // {"code":1}. With no script yet, an empty object is returned, so polling conditions see
        // no code.
        String js = shadowOf(webView(host.getEjsWebView())).getLastEvaluatedJavascript();
        try {
            return js == null ? new JSONObject() : new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSONObject("responseData");
        } catch (org.json.JSONException e) {
            // A script that is not such a call fails the test with the script as the message.
            throw new AssertionError(js, e);
        }
    }

    /**
     * Depth-first search that returns the first WebView at or under the given view, or null when
     * there is none.
     */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Appends each TextView's text, one per line, in depth-first order, and returns everything
     * accumulated so far in out.
     */
    private static String texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out.toString();
    }
}

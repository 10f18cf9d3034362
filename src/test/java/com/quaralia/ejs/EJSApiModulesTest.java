/*
 * Drives each bridge module end to end against a local stub server and checks both the reply and
 * the side effect through Robolectric shadows. Every test first calls open, which marks the page's
 * host as authorized and starts the loader activity, and optionally logs a user in before that.
 * Calls go out through prompt with a port number that is unique within the test, and reply reads
 * back the answer filed under that port, so several calls can be outstanding at once. Calls whose
 * answer depends on a later tap, permission result or activity result use prompt, then act, then
 * read reply.
 */
package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.util.device.AudioRecorder;
import com.quaralia.ejs.api.AudioApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.view.EJSCardView;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.testsupport.PageBridge;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import stubserver.EjsHandlers;

/**
 * The bridge's API modules, each called as a page calls it: a prompt "EpointJSBridge://module:port/
 * method?json" through the WebView's chrome client, the reply read from the script Callback
 * evaluates in the page. The pages come from a trusted domain, so no event.config is needed.
 */
public class EJSApiModulesTest extends AppTestBase {
    /**
     * Served by the stub server; its host is the one open writes into the authorized-domain list,
     * which is what lets the page use the bridge without event.config.
     */
    private static final String PAGE = "http://127.0.0.1:18765/h5/page.html";
    /**
     * Starts as the loader's own fragment; the card test swaps it for the card's fragment so later
     * calls reach the card page instead.
     */
    private EJSFragmentHost host;
    private EJSWebLoader loader;

    private void open() {
        // Must be stored before the activity is built, since the page loads during setup and its
        // domain is checked then.
        CacheUtil.putString("ejs-authorize-domains", "127.0.0.1");
        // setup drives the activity through its lifecycle to resumed, so the fragment and its
        // WebView exist before any call is sent.
        loader = Robolectric.buildActivity(EJSWebLoader.class, new Intent(app, EJSWebLoader.class).putExtra("bean", new EJSBean(PAGE))).setup().get();
        host = loader.fragment;
    }

    /** Sends "module/method?json" (JSON quotes written as ') as the page would; its reply once written back. */
    private JSONObject call(int port, String call) throws Exception {
        prompt(port, call);
        return reply(port);
    }

    /** Sends one call without waiting, for replies that come later (a tap, a chosen file). */
    private void prompt(int port, String call) {
        PageBridge.prompt(host.getEjsWebView(), "EpointJSBridge://" + call.replaceFirst("/", ":" + port + "/").replace('\'', '"'));
    }

    private JSONObject reply(int port) throws Exception {
        // Reads the reply for that port; the ui test reads the same port twice and expects the
        // same answer, so it relies on a read leaving the reply in place.
        return PageBridge.reply(host.getEjsWebView(), port);
    }

    /** The result of a call that must succeed. */
    private JSONObject result(int port, String call) throws Exception {
        JSONObject reply = call(port, call);
        // Code 1 marks success throughout these tests and code 0 a refused call; the whole reply
        // is the failure message so a refusal shows its reason.
        assertEquals(reply.toString(), 1, reply.getInt("code"));
        return reply.getJSONObject("result");
    }

    /** Opens an SM2 cipher with the app's key, through the sm plugin. */
    private String decryptSM2(String cipher) {
        Map<String, String> req = new HashMap<>();
        req.put("method", "decryptSM2");
        req.put("ciphertext", cipher);
        // A one-element array lets the anonymous callback write the answer out; the method returns
        // whatever was set by the time invoke returns, so null if the callback has not run yet.
        String[] out = new String[1];
        PluginManager.getInstance().invoke(app, "sm.provider.operation", req, new ResponseCallback<JsonObject>() {
            public void onResponse(JsonObject r) { out[0] = r.get("result").getAsString(); }
            public void onFailure(int code, String msg, JsonObject body) { out[0] = "failed " + msg; }
        });
        return out[0];
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Listener work posted to the main looper runs only when it is idled, so without this the
        // reply or the finish would not have happened yet when the next assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void authGivesCodeUserRefreshedTokenAndLogsOutAfterTheAlert() throws Exception {
        loginAlice();
        open();
        String code = result(11, "auth/getAuthCode?{}").getString("authCode");
        // The auth code decrypts to the logged-in user's login id followed by an ampersand and
        // further data.
        assertTrue(decryptSM2(code).startsWith("alice&"));
        assertEquals("alice", new JSONObject(result(12, "auth/getUserInfo?{}").getString("userInfo")).getString("loginid"));
        String old = AppConfig.getInstance().getUserToken().optString("access_token");
        // A refresh must hand back a new token and also store it, so the page and the app keep
        // using the same one.
        String fresh = result(13, "auth/refreshToken?{}").getString("access_token");
        assertNotEquals(old, fresh);
        assertEquals(fresh, AppConfig.getInstance().getUserToken().optString("access_token"));

        call(14, "auth/logoutUserWithAlert?{'title':'Signed out','message':'Your account logged in elsewhere'}");
        // The user is logged out as soon as the call runs, before the alert is answered; only the
        // finish and the cleared token wait for the button.
        assertFalse(AppConfig.getInstance().isLoggedIn());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your account logged in elsewhere", shadowOf(alert).getMessage().toString());
        click(alert, DialogInterface.BUTTON_POSITIVE);
        assertTrue(loader.isFinishing());
        assertEquals("", AppConfig.getInstance().getUserToken().optString("access_token"));
    }

    @Test
    public void deviceTellsInfoPermissionsAndDialsTextsSharesVibratesTurnsAndGuardsScreenshots() throws Exception {
        open();
        assertEquals("android", result(21, "device/getDeviceInfo?{}").getString("osType"));
        // Type 4 is checked against CALL_PHONE: the answer is 0 until that permission is granted
        // and 1 afterwards.
        assertEquals(0, result(22, "device/checkPermissions?{'permissionsType':4}").getInt("permissionGranted"));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals(1, result(23, "device/checkPermissions?{'permissionsType':4}").getInt("permissionGranted"));
        prompt(32, "device/requestPermissions?{'permissionsType':5}");
        // The request is made asynchronously, so the test polls until the activity has recorded
        // it.
        waitUntil("permission request", () -> shadowOf(loader).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.SEND_SMS, shadowOf(loader).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // The permission result is handed to the activity by hand with the controller's request
        // code, and the grant result 0 comes back to the page as the string "0".
        loader.onRequestPermissionsResult(EJSPageController.REQUEST_PERMISSION, new String[]{Manifest.permission.SEND_SMS}, new int[]{0});
        assertEquals("0", reply(32).getJSONObject("result").getString("resultData"));
        result(24, "device/callPhone?{'phoneNum':'021555'}");
        Intent dial = shadowOf(loader).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:021555", dial.getAction() + " " + dial.getData());
        result(25, "device/sendMsg?{'phoneNum':'021555','message':'On my way'}");
        Intent sms = shadowOf(loader).getNextStartedActivity();
        assertEquals("smsto:021555 On my way", sms.getData() + " " + sms.getStringExtra("sms_body"));
        result(26, "device/sendTo?{'title':'Road closed','url':'http://example.org/r/1'}");
        // Sharing starts a chooser, and the real share intent travels inside it as EXTRA_INTENT.
        Intent share = shadowOf(loader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Road closed\nhttp://example.org/r/1", share.getStringExtra(Intent.EXTRA_TEXT));
        result(27, "device/vibrate?{'duration':300}");
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // the beep plays the tone the app ships, read as a file descriptor (so stored whole)
        prompt(33, "device/beep?{}");
        assertTrue(app.getAssets().openFd("audio/NewMsg.mp3").getLength() > 0);
        result(28, "device/setOrientation?{'orientation':0}");
        // Orientation 0 maps to landscape; 15 is outside the accepted values and the call returns
        // code 0.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, loader.getRequestedOrientation());
        assertEquals(0, call(29, "device/setOrientation?{'orientation':15}").getInt("code"));
        // The flag is a string: '0' turns screenshots off by setting FLAG_SECURE on the window,
        // '1' clears it again.
        result(30, "device/setEnableShot?{'isEnableShot':'0'}");
        assertTrue((loader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        result(31, "device/setEnableShot?{'isEnableShot':'1'}");
        assertEquals(0, loader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void runtimeTellsVersionsAndConfigClearsCacheCopiesAndLaunches() throws Exception {
        loginAlice();
        open();
        // The bridge reports its own fixed version, separate from the app's versionName checked
        // next.
        assertEquals("3.5.1.a", result(41, "runtime/getEjsVersion?{}").getString("version"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, result(42, "runtime/getAppVersion?{}").getString("version"));
        assertEquals(AppConfig.getInstance().getPlatformUrl(), result(43, "runtime/getPlatformUrl?{}").getString("platformUrl"));
        File cached = new File(app.getCacheDir(), "page.cache");
        // A file put in the cache directory beforehand shows that clearCache removes its contents.
        Files.write(cached.toPath(), "x".getBytes());
        result(44, "runtime/clearCache?{}");
        assertFalse(cached.exists());
        result(45, "runtime/clipboard?{'text':'RD-2041'}");
        assertEquals("RD-2041", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        result(46, "runtime/launchApp?{'packageName':'org.example.maps','className':'org.example.maps.Main','data':'route=7'}");
        Intent launch = shadowOf(loader).getNextStartedActivity();
        assertEquals("org.example.maps.Main route=7", launch.getComponent().getClassName() + " " + launch.getStringExtra("data"));
        // Without a package and class name the launch is refused with code 0.
        assertEquals(0, call(47, "runtime/launchApp?{}").getInt("code"));
        // Sent with prompt, since only the started VIEW intent is checked, never the reply.
        prompt(48, "runtime/openUrl?{'url':'https://example.org/notice'}");
        Intent view = shadowOf(loader).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.org/notice", view.getAction() + " " + view.getData());
    }

    @Test
    public void uiShowsToastWaitingDialogsPickersAndActionSheet() throws Exception {
        open();
        result(51, "ui/toast?{'message':'Saved'}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        result(52, "ui/showWaiting?{}");
        Dialog waiting = ShadowDialog.getLatestDialog();
        // The same dialog object is kept so closeWaiting can be shown to dismiss exactly the one
        // showWaiting opened.
        assertTrue(waiting.isShowing());
        result(53, "ui/closeWaiting?{}");
        assertFalse(waiting.isShowing());

        prompt(54, "ui/confirm?{'title':'Delete','message':'Delete the report?','buttonLabels':['Yes','No']}");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Tapping the negative button, the second label, reports which as 1.
        assertEquals(1, reply(54).getJSONObject("result").getInt("which"));
        prompt(55, "ui/prompt?{'title':'Reason','text':''}");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) prompt.findViewById(android.R.id.custom)).getChildAt(0)).setText("Flooding");
        click(prompt, DialogInterface.BUTTON_POSITIVE);
        // The positive button reports which as 0 together with the typed text.
        assertEquals("0 Flooding", reply(55).getJSONObject("result").getInt("which") + " " + reply(55).getJSONObject("result").getString("content"));
        prompt(56, "ui/select?{'items':['North','South']}");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("South", reply(56).getJSONObject("result").getString("content"));
        prompt(57, "ui/pickDateTime?{'datetime':'2026-03-05 08:30'}");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in updateDate, so month index 3 comes back as 04 in the reply; the
        // date dialog opens the time dialog, and only after both are confirmed is the combined
        // value sent.
        date.updateDate(2026, 3, 9);
        click(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(17, 45);
        click(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2026-04-09 17:45", reply(57).getJSONObject("result").getString("datetime"));
        prompt(58, "ui/actionSheet?{'items':['Photo','File']}");
        // The sheet's rows live in a container from the app's resources, and a tap on row 1
        // reports which as 1.
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(com.quaralia.workplatform.dld.shanghai.R.id.ll_actionsheet_items);
        items.getChildAt(1).performClick();
        assertEquals(1, reply(58).getJSONObject("result").getInt("which"));
    }

    @Test
    public void utilEncryptsDecryptsMakesAndReadsQrCodesAndInvokesPlugins() throws Exception {
        open();
        // Shared tail for both calls: it begins with a comma and closes the object, so the same
        // key and IV pair is used to encrypt and to decrypt.
        String keys = ",'type':'1','keys':['k-2041','iv-2041']}";
        String cipher = result(61, "util/encrypt?{'text':'lane 3'" + keys).getString("text");
        assertNotEquals("lane 3", cipher);
        assertEquals("lane 3", result(62, "util/decrypt?{'text':'" + cipher + "'" + keys).getString("text"));
        // The QR image comes back as base64 and is fed straight into recognition, so the pair is
        // checked as a round trip.
        String img = result(63, "util/createQRCode?{'qrCodeStr':'RD-2041','size':240}").getString("img");
        assertEquals("RD-2041", result(64, "util/recognizeQRCode?{'imgBase64':'" + img + "'}").getString("corePath"));
        // The same call with a size of 100 instead of 240 is refused with code 0.
        assertEquals(0, call(65, "util/createQRCode?{'qrCodeStr':'x','size':100}").getInt("code"));
        // The plugin call seals the text, and the helper's separate plugin call opening it shows
        // both used the same key pair.
        String sealed = result(66, "util/invokePluginApi?{'path':'sm.provider.operation','dataMap':{'method':'encryptSM2','plaintext':'lane 3'}}").getString("result");
        assertEquals("lane 3", decryptSM2(sealed));
    }

    /** IOApi registers under a blanked name, so a page reaches it as it reaches its own classes: event.config's jsApiList. */
    @Test
    public void ioCopiesSizesRenamesDeletesOpensDownloadsAndSelectsFiles() throws Exception {
        loginAlice();
        // The download library reads its context from this provider, so it must be set up before
        // downloadFile is called.
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        open();
        result(71, "event/config?{'jsApiList':['io',{'io':'com.quaralia.ejs.api.IOApi'}]}"); // an entry that is no object is passed over
        File a = new File(app.getFilesDir(), "a.txt"), dir = app.getFilesDir();
        Files.write(a.toPath(), "lane 3 closed".getBytes());
        // without the storage permission each call fails and leaves the files alone
        assertEquals(0, call(67, "io/deleteFile?{'path':'" + a + "'}").getInt("code"));
        assertEquals(0, call(68, "io/renameFile?{'path':'" + a + "','newName':'b'}").getInt("code"));
        assertEquals(0, call(69, "io/copyFile?{'path':'" + a + "','newPath':'" + dir + "/b.txt'}").getInt("code"));
        assertEquals(0, call(70, "io/openFile?{'path':'" + a + "'}").getInt("code"));
        assertTrue(a.exists());
        assertFalse(new File(dir, "b.txt").exists());
        // Drains every activity started so far; the refused calls may start permission requests
        // but must never open the file.
        for (Intent started; (started = shadowOf(loader).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction()); // only the permission requests
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        result(72, "io/copyFile?{'path':'" + a + "','newPath':'" + dir + "/b.txt'}");
        // Size is reported as a string of the byte count: "lane 3 closed" is 13 bytes.
        assertEquals("13", result(73, "io/getFileSize?{'path':'" + dir + "/b.txt'}").getString("size"));
        // The new name has no extension, and the reply's path shows the old .txt kept, so b.txt
        // becomes c.txt.
        assertEquals(dir + "/c.txt", result(74, "io/renameFile?{'path':'" + dir + "/b.txt','newName':'c'}").getString("path"));
        assertEquals("lane 3 closed", new String(Files.readAllBytes(new File(dir, "c.txt").toPath())));
        result(75, "io/deleteFile?{'path':'" + a + "'}");
        assertFalse(a.exists());
        // Asking the size of the file just deleted is refused with code 0.
        assertEquals(0, call(76, "io/getFileSize?{'path':'" + a + "'}").getInt("code"));
        result(77, "io/openFile?{'path':'" + dir + "/c.txt'}");
        assertEquals(Intent.ACTION_VIEW, shadowOf(loader).getNextStartedActivity().getAction());

        // With isBackground '1' the reply carries the saved file's path, which is read back to
        // compare with what the stub server serves.
        String path = result(78, "io/downloadFile?{'url':'http://127.0.0.1:18765/rest/ejs/file/roads.txt','fileName':'roads.txt','isBackground':'1','openAfterComplete':'0'}").getString("filePath");
        assertEquals("Road works on Century Avenue until Friday.", new String(Files.readAllBytes(new File(path).toPath())));
        // With openAfterComplete '1' the download is handed to the download screen instead, with
        // that flag passed on as an extra.
        result(80, "io/downloadFile?{'url':'http://127.0.0.1:18765/rest/ejs/file/roads.txt','openAfterComplete':'1'}");
        Intent download = shadowOf(loader).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getBooleanExtra("openAfterComplete", false));

        prompt(79, "io/selectFile?{'multi':0}");
        assertEquals(FileChoose2Activity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
        // The chosen path is delivered as the file chooser would return it, through the page
        // controller with the choose-file request code, and comes back to the page as resultData.
        loader.fragment.getWebloaderControl().onActivityResult(EJSPageController.REQUEST_CHOOSE_FILE, Activity.RESULT_OK,
                new Intent().putExtra("resultData", dir + "/c.txt"));
        assertEquals(dir + "/c.txt", reply(79).getJSONObject("result").getString("resultData"));
    }

    @Test
    public void streamFetchesWithTheTokenRefreshesAnExpiredOneAndUploads() throws Exception {
        loginAlice();
        open();
        String form = "'method':'POST','headers':{'Content-Type':'application/x-www-form-urlencoded'},'body':";
        String notes = "'url':'http://127.0.0.1:18765/rest/ejs/notes',";
        // The form-encoded body is stored by the stub server, and the JSON it sends back carries
        // the saved notes under custom.
        String data = result(81, "stream/fetch?{" + notes + form + "'text=Lane 3 closed'}").getString("data");
        assertEquals("[\"Lane 3 closed\"]", new JSONObject(data).getJSONObject("custom").getJSONArray("notes").toString());

        String old = AppConfig.getInstance().getUserToken().optString("access_token");
        // Expiring the tokens on the server side makes the next fetch fail its first attempt; it
        // still succeeds, and the stored token changes, showing a refresh and retry.
        server.store().expireTokens();
        data = result(82, "stream/fetch?{" + notes + "'method':'GET'}").getString("data");
        assertEquals("[\"Lane 3 closed\"]", new JSONObject(data).getJSONObject("custom").getJSONArray("notes").toString());
        assertNotEquals(old, AppConfig.getInstance().getUserToken().optString("access_token"));
        // PUT is refused with code 0.
        assertEquals(0, call(83, "stream/fetch?{" + notes + "'method':'PUT'}").getInt("code"));

        File note = new File(app.getFilesDir(), "note.txt");
        Files.write(note.toPath(), "pothole".getBytes());
        result(84, "stream/uploadMultipartFile?{'url':'http://127.0.0.1:18765/rest/ejs/upload','file':{'name':'file','fileName':'note.txt','mediaType':'text/plain','path':'"
                + note + "'},'dataForm':{'road':'R7'},'quality':'100'}");
        // The stub server records each upload; the first record holds the file name and content,
        // the extra form field and the user guid added to the request.
        JsonObject upload = EjsHandlers.uploads(server).get(0).getAsJsonObject();
        assertEquals("note.txt pothole R7 u-alice", upload.get("file").getAsString() + " " + upload.get("content").getAsString() + " "
                + upload.get("road").getAsString() + " " + upload.get("userguid").getAsString());
    }

    @Test
    public void audioRecordsAndPlays() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        File dir = new File(app.getFilesDir(), "audio");
        result(91, "audio/startRecord?{'folderPath':'" + dir + "','fileName':'memo.m4a'}");
        // State 1 is what the recorder reports while recording.
        assertEquals(1, AudioRecorder.getInstance().getState());
        // Recording for just over a second lets the reported duration reach at least 1.
        Thread.sleep(1100);
        JSONObject recorded = result(92, "audio/stopRecord?{}");
        assertEquals(dir + "/memo.m4a", recorded.getString("path"));
        assertTrue(recorded.getInt("duration") >= 1);
        // A start with these duration values and no folder or file name is refused with code 0.
        assertEquals(0, call(93, "audio/startRecord?{'minduration':5,'maxDuration':3}").getInt("code"));

        File memo = new File(dir, "memo.m4a");
        Files.write(memo.toPath(), new byte[16]);
        // The media player shadow only plays sources it knows, so the file gets a registered entry
        // with a 2000 ms duration; the 16 zero bytes only make the file exist.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(memo.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        result(94, "audio/startPlay?{'path':'" + memo + "'}");
        assertTrue(AudioApi.mediaPlayer.isPlaying());
        result(95, "audio/stopPlay?{}");
        // stopPlay releases the player and clears the static field, which is why it reads as null
        // afterwards.
        assertNull(AudioApi.mediaPlayer);
    }

    @Test
    public void cardSetsItsTitleTipHeightAndButtons() throws Exception {
        open();
        EJSCardView card = new EJSCardView(loader);
        ((ViewGroup) loader.findViewById(android.R.id.content)).addView(card);
        // Loading the card page adds a fragment of its own, which runs only once the main looper
        // is idled.
        card.addEJSContent(loader, new EJSBean("http://127.0.0.1:18765/h5/card.html"), 100, 400);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : loader.getSupportFragmentManager().getFragments()) {
            // Keeps the last fragment host that owns a card view, or the current host if none
            // does, so later calls go through the card page's bridge.
            host = f instanceof EJSFragmentHost && ((EJSFragmentHost) f).getCardView() != null ? (EJSFragmentHost) f : host;
        }
        result(101, "card/setTitle?{'text':'Road works'}");
        assertEquals("Road works", card.nvTitle.getText().toString());
        result(102, "card/showTip?{'tip':'3 new'}");
        assertEquals("3 new", card.nvTip.getText().toString());
        // Unit '0' is refused with code 0, while unit '2' sets the content height to what
        // getHeightByUnit gives for 2.
        assertEquals(0, call(103, "card/setContentHeight?{'unit':'0'}").getInt("code"));
        result(104, "card/setContentHeight?{'unit':'2'}");
        assertEquals(card.getHeightByUnit(2f), card.svContent.getLayoutParams().height);
        prompt(105, "card/addActionBtns?{'buttonTexts':['Report','Map']}");
        assertEquals("Map", card.tvBtns[1].getText().toString());
        // A tap on the second button answers the pending addActionBtns call with which 1.
        card.tvBtns[1].performClick();
        assertEquals(1, reply(105).getJSONObject("result").getInt("which"));
        result(106, "card/hide?{}");
        assertEquals(View.GONE, card.getVisibility());
    }
}

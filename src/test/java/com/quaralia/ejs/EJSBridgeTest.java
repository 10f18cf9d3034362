/*
 * Drives the web container from the page side, since no page script runs here. Each test opens
 * EJSWebLoader with an EJSBean carrying a URL, then calls bridge methods by prompting a bridge URL
 * into the WebView. It then reads the JSON reply written back for that call's port. open stores
 * the activity in loader, and page, call, prompt and reply all read that field, so open must run
 * before any of them. A test that switches activities must point loader back at the one whose
 * reply it reads.
 */
package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quaralia.core.app.AppConfig;
import com.quaralia.app.provider.AppConfigManager;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.testsupport.PageBridge;
import com.quaralia.ui.baseactivity.control.PageBottomBar;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * The web container and its bridge. No page script runs under Robolectric, so each test plays the
 * page: it prompts "EpointJSBridge://module:port/method?json" through the WebView's chrome client
 * and reads the reply Callback evaluates in the page (the X5 WebView runs on its system core here).
 */
public class EJSBridgeTest extends AppTestBase {
    private static final String PAGE = "http://127.0.0.1:18765/h5/page.html";
    /**
     * The most recently opened activity; every helper below acts on its fragment's WebView.
     */
    private EJSWebLoader loader;

    private EJSWebLoader open(String url) {
        // setup runs create, start and resume with the page as the "bean" extra, so the fragment
        // and its WebView exist once this returns.
        loader = Robolectric.buildActivity(EJSWebLoader.class, new Intent(app, EJSWebLoader.class).putExtra("bean", new EJSBean(url))).setup().get();
        return loader;
    }

    private ShadowWebView page() {
        // Unwraps the container's WebView to the platform WebView whose shadow records loaded URLs
        // and evaluated scripts.
        return shadowOf((android.webkit.WebView) loader.fragment.getEjsWebView().getView());
    }

    /** Sends one bridge call as the page would and returns its responseData once it is written back. */
    private JSONObject call(String module, int port, String method, String json) throws Exception {
        // For example, storage, 103, setItem gives the bridge scheme followed by
        // storage:103/setItem?{"k":"v"}; the port is the id reply matches the answer on, so each
        // call in a test uses its own port.
        prompt("EpointJSBridge://" + module + ":" + port + "/" + method + "?" + json);
        return reply(port);
    }

    private void prompt(String message) {
        PageBridge.prompt(loader.fragment.getEjsWebView(), message);
    }

    private JSONObject reply(int port) throws Exception {
        return PageBridge.reply(loader.fragment.getEjsWebView(), port);
    }

    @Test
    public void opensPageWithTheUsersPlaceholdersAndGoesBack() throws Exception {
        // Braced placeholders are filled from this user info: {userguid} becomes u-alice,
        // {loginid} alice and {ouguid} ou-city, while ejs_pagestyle=1 stays in the loaded URL as
        // it is.
        AppConfig.getInstance().setUserInfo("{\"userguid\":\"u-alice\",\"loginid\":\"alice\",\"displayname\":\"Alice Chen\",\"ouguid\":\"ou-city\",\"ouname\":\"City\"}");
        open(PAGE + "?u={userguid}&l={loginid}&o={ouguid}&ejs_pagestyle=1");
        assertEquals(PAGE + "?u=u-alice&l=alice&o=ou-city&ejs_pagestyle=1", page().getLastLoadedUrl());
        // With no page history to walk back through, back finishes the activity.
        loader.onBackPressed();
        assertTrue(loader.isFinishing());
    }

    @Test
    public void bridgeRejectsBadCallsAndGatesPrivateApisUntilConfig() throws Exception {
        open(PAGE);
        // Before a successful event.config, a private module such as storage answers code 0 with
        // the permission message instead of running.
        JSONObject denied = call("storage", 103, "setItem", "{\"k\":\"v\"}");
        assertEquals(0, denied.getInt("code"));
        assertEquals("没有权限，请先调用event.config进行鉴权", denied.getString("msg"));

        // A ticket valid for one more minute, encrypted by the plugin's encryptSM2 method and sent
        // as ticketCode; cipher[0] is read right after invoke, so the test relies on the callback
        // having run by then.
        String ticket = "expiredTime=" + (System.currentTimeMillis() + 60000) + "&jsTicket=T1";
        Map<String, String> req = new HashMap<>();
        req.put("method", "encryptSM2");
        req.put("plaintext", ticket);
        String[] cipher = new String[1];
        PluginManager.getInstance().invoke(app, "sm.provider.operation", req, new ResponseCallback<JsonObject>() {
            public void onResponse(JsonObject r) { cipher[0] = r.get("result").getAsString(); }
            public void onFailure(int code, String msg, JsonObject body) { }
        });
        // The expected signature is the lowercase hex SHA-256 of appkey, jsticket, noncestr and
        // timestamp in alphabetical order, with jsticket T1 from the ticket; %064x pads to 64
        // digits so leading zeros dropped by BigInteger come back.
        String sign = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest("appkey=K&jsticket=T1&noncestr=N&timestamp=9".getBytes())));
        String config = "{\"appKey\":\"K\",\"timestamp\":\"9\",\"nonceStr\":\"N\",\"ticketCode\":\"" + cipher[0] + "\",\"signature\":\"%s\"}";
        // A signature that does not match is refused with code 0; the matching one at port 105
        // gets code 1 and unlocks private modules for this page.
        assertEquals(0, call("event", 104, "config", String.format(config, "bad")).getInt("code"));
        assertEquals(1, call("event", 105, "config", String.format(config, sign)).getInt("code"));
        // An unknown module and an unknown method fail with different messages, the first built
        // from the module name, the second from module.method.
        assertEquals("nope未注册", call("nope", 101, "x", "{}").getString("msg"));
        assertEquals("page.nothing未找到", call("page", 102, "nothing", "{}").getString("msg"));
        // After config, the storage call that was denied at port 103 now returns code 1; getItem
        // takes an array of keys and returns an object keyed by each name.
        assertEquals(1, call("storage", 106, "setItem", "{\"k\":\"v\"}").getInt("code"));
        assertEquals("v", call("storage", 107, "getItem", "{\"key\":[\"k\"]}").getJSONObject("result").getString("k"));
    }

    @Test
    public void trustedDomainNeedsNoConfigAndScanResultReachesItsPort() throws Exception {
        // The page's host is listed among the semicolon-separated authorized domains, so its calls
        // run without event.config.
        CacheUtil.putString("ejs-authorize-domains", "example.org;127.0.0.1");
        open(PAGE);
        // needResult 1 asks for the scan result at port 201; the call opens the scan screen
        // instead of replying at once.
        prompt("EpointJSBridge://util:201/scan?{\"needResult\":1}");
        Intent scan = shadowOf(loader).getNextStartedActivity();
        assertEquals(ScanCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan's result is delivered to the webloader control by hand, as the activity system
        // would; its scan-result extra becomes resultData in port 201's reply.
        loader.fragment.getWebloaderControl().onActivityResult(ScanCaptureActivity.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(ScanCaptureActivity.SCAN_RESULT, "code-42"));
        assertEquals("code-42", reply(201).getJSONObject("result").getString("resultData"));
    }

    @Test
    public void pageOpensAnotherAndGetsItsCloseResult() throws Exception {
        open(PAGE);
        // page.open starts a new container activity whose bean carries the requested URL.
        prompt("EpointJSBridge://page:301/open?{\"pageUrl\":\"" + PAGE + "?next=1\"}");
        Intent next = shadowOf(loader).getNextStartedActivity();
        assertEquals(PAGE + "?next=1", ((EJSBean) next.getSerializableExtra("bean")).pageUrl);
        // Kept because open below replaces loader with the second page.
        EJSWebLoader first = loader;
        open(PAGE + "?next=1");
        // resultData is sent as a JSON string with escaped quotes, and the opener later reads it
        // back as an object.
        prompt("EpointJSBridge://page:302/close?{\"resultData\":\"{\\\"ok\\\":1}\"}");
        assertTrue(loader.isFinishing());
        // Hands the closed page's result code and intent to the opener as the result for the
        // intent it started, which answers the pending open call at port 301.
        shadowOf(first).receiveResult(next, shadowOf(loader).getResultCode(), shadowOf(loader).getResultIntent());
        // reply reads from loader, so it must point back at the opener before port 301 is read.
        loader = first;
        assertEquals(1, reply(301).getJSONObject("result").getJSONObject("resultData").getInt("ok"));
    }

    @Test
    public void navigatorSetsTitleRightButtonAndSearchBar() throws Exception {
        CacheUtil.putString("ejs-authorize-domains", "127.0.0.1");
        open(PAGE);
        PageBottomBar.BarViews bar = loader.fragment.getPageControl().getTitleBar().getBarViews();
        prompt("EpointJSBridge://navigator:401/setTitle?{\"title\":\"Roads\"}");
        assertEquals("Roads", bar.tvTitle.getText().toString());
        // which picks the right-hand text button by index; port 402 gets no reply until the button
        // is clicked, and that reply carries the clicked index 0.
        prompt("EpointJSBridge://navigator:402/setRightBtn?{\"which\":0,\"text\":\"Save\"}");
        assertEquals("Save", bar.nbRightTexts[0].getText().toString());
        bar.nbRightTexts[0].performClick();
        assertEquals(0, reply(402).getJSONObject("result").getInt("index"));
        // showSearchBar makes the fragment's search layout visible.
        prompt("EpointJSBridge://navigator:403/showSearchBar?{}");
        assertEquals(View.VISIBLE, loader.fragment.getSearchBar().searchLayout.getVisibility());
    }

    @Test
    public void authHandsThePageTheLoggedInUsersToken() throws Exception {
        loginAlice();
        CacheUtil.putString("ejs-authorize-domains", "127.0.0.1");
        open(PAGE);
        // The token loginAlice left in AppConfig; it is checked to be non-empty so the comparison
        // below cannot pass on two empty strings.
        String token = AppConfig.getInstance().getUserToken().optString("access_token");
        assertFalse(token.isEmpty());
        assertEquals(token, call("auth", 501, "getToken", "{}").getJSONObject("result").getString("access_token"));
    }

}

/*
 * Calls the ejs plugin through PluginManager and checks what it starts or changes. invoke turns
 * alternating key and value arguments into the parameter map and returns a one-element array. That
 * element holds the reply, an empty object for a null reply, or stays null if no reply came; the
 * failure callback throws and so fails the test. Tests check the activities and flags of opened
 * pages, session cookie handling, and the failure IOApi.screenShot reports through its Callback.
 */
package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.util.device.PermissionHelper;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.view.Epth5EJSWebLoader;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.web.ActivityStack;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The ejs plugin (ejs.provider.openNewPage: open a page, a mini program in its own task, session
 * cookies) and the page screenshot.
 */
public class EJSPluginTest extends AppTestBase {
    private static final String PAGE = "http://127.0.0.1:18765/h5/page.html";

    private JsonObject[] invoke(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Pairs the arguments, so invoke("method", "clearCookie") gives {method=clearCookie}.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        JsonObject[] reply = new JsonObject[1];
        PluginManager.getInstance().invoke(app, "ejs.provider.openNewPage", params, new ResponseCallback<JsonObject>() {
            public void onResponse(JsonObject r) { reply[0] = r == null ? new JsonObject() : r; }
            public void onFailure(int code, String msg, JsonObject body) { throw new AssertionError(code + " " + msg); }
        });
        return reply;
    }

    @Test
    public void openNewPageStartsThePageWithItsOptionsAndAMiniProgramInItsOwnTask() {
        ActivityStack.finishAll(); // no mini program of an earlier test still running
        // Started intents are read from this activity, so the plugin is expected to start pages
        // from the current top activity.
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // ejs_orientation=0 in the URL and the pagestyle parameter reach the bean as orientation 0
        // and pageStyle -1.
        assertTrue(invoke("pageurl", PAGE + "?ejs_orientation=0", "pagestyle", "-1")[0] != null);
        Intent page = shadowOf(top).getNextStartedActivity();
        assertEquals(EJSWebLoader.class.getName(), page.getComponent().getClassName());
        EJSBean bean = (EJSBean) page.getSerializableExtra("bean");
        assertEquals(0, bean.orientation);
        assertEquals(-1, bean.pageStyle);

        invoke("pageurl", "h5://mini-roads/index.html");
        Intent mini = shadowOf(top).getNextStartedActivity();
        assertEquals(Epth5EJSWebLoader.class.getName(), mini.getComponent().getClassName());
        assertTrue(mini.getBooleanExtra("isRAMAlive", false));
        int ownTask = Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        assertEquals(ownTask, mini.getFlags() & ownTask);
    }

    @Test
    public void setCookiesGivesTheSessionToTheUrlAndClearCookieDropsIt() throws Exception {
        // The jsessionid S1 in this token is what setCookies applies to the URL.
        AppConfig.getInstance().setUserToken(new JSONObject("{\"access_token\":\"A\",\"jsessionid\":\"S1\"}"));
        String url = "http://127.0.0.1:18765/rest/oauth/authorize?client_id=c";
        // The result inserts ;jsessionid=S1 after the path and appends sid=S1 to the query, so
        // authorize?client_id=c becomes authorize;jsessionid=S1?client_id=c&sid=S1; the cookie
        // manager also gets JSESSIONID=S1.
        assertEquals("http://127.0.0.1:18765/rest/oauth/authorize;jsessionid=S1?client_id=c&sid=S1",
                invoke("method", "setCookies", "url", url)[0].get("result").getAsString());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID=S1"));
        // clearCookie leaves no cookie at all for the URL.
        invoke("method", "clearCookie");
        assertNull(CookieManager.getInstance().getCookie(url));
    }

    @Test
    public void screenshotOfAPageWithNothingDrawnReportsTheFailureToItsPort() throws Exception {
        // Grants the storage permission the screenshot may ask for.
        shadowOf(app).grantPermissions(PermissionHelper.PERMISSION_STORAGE);
        EJSWebLoader loader = Robolectric.buildActivity(EJSWebLoader.class, new Intent(app, EJSWebLoader.class)
                .putExtra("bean", new EJSBean(PAGE))).setup().get();
        WebView wv = loader.fragment.getEjsWebView();
        ShadowWebView page = shadowOf((android.webkit.WebView) wv.getView());
        // as the bridge calls io.screenShot (the page is never drawn under Robolectric)
        IOApi.screenShot(loader.fragment, wv, new JSONObject("{\"captureType\":0}"), new Callback("701", wv));
        // The reply arrives later, so the test waits for script carrying responseId 701, the id
        // given to the Callback, then checks for code 0 and the failure message.
        waitUntil("screenshot reply", () -> String.valueOf(page.getLastEvaluatedJavascript()).contains("\"responseId\":\"701\""));
        assertTrue(page.getLastEvaluatedJavascript().contains("\"code\":0,\"msg\":\"截图失败\""));
    }
}

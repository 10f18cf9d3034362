package com.quaralia.testsupport;

import static org.robolectric.Shadows.shadowOf;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/** The page's part of the JS bridge: a prompt as the WebView hands it on, and the reply written back. */
public final class PageBridge {
    private PageBridge() {
    }

    public static void prompt(WebView wv, String message) {
        wv.getWebChromeClient().onJsPrompt(wv, wv.getUrl(), message, "", new JsPromptResult() {
            public void confirm(String s) { }
            public void confirm() { }
            public void cancel() { }
        });
    }

    /** The responseData of the reply on the port, once the Callback has evaluated it in the page. */
    public static JSONObject reply(WebView wv, int port) throws Exception {
        android.webkit.WebView view = (android.webkit.WebView) wv.getView();
        String mark = "\"responseId\":\"" + port + "\"";
        AppTestBase.waitUntil("reply on port " + port, () -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).contains(mark));
        String js = shadowOf(view).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getJSONObject("responseData");
    }
}

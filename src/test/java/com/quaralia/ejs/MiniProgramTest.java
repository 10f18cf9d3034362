package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralia.core.app.CacheDirectory;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.view.Epth5AboutActivity;
import com.quaralia.ejs.epth5.view.Epth5EJSFragment;
import com.quaralia.ejs.epth5.view.Epth5EJSWebLoader;
import com.quaralia.ejs.web.ActivityStack;
import com.quaralia.ejs.web.DownloadCallback;
import com.quaralia.ejs.web.ResourceLoader;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.testsupport.PageBridge;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * Mini programs (h5://appguid/page): the container fetches the version detail, downloads and
 * unzips the package into <cache>/mini/<appguid>/ and loads the index page plugin.json names.
 */
public class MiniProgramTest extends AppTestBase {
    private ActivityController<Epth5EJSWebLoader> controller;
    private Epth5EJSWebLoader loader;

    /** The main app's screen; on a device each task has an id of its own (Robolectric gives all 0). */
    public static class MainTaskActivity extends Activity {
        /**
         * Overridden so the main app's task differs from the mini program's, which the own-task
         * test depends on.
         */
        @Override
        public int getTaskId() {
            return 5;
        }
    }

    @Before
    public void freshProcess() {
        ActivityStack.finishAll(); // no activities of earlier tests in the stack
    }

    private Epth5EJSWebLoader openMini(String url) {
        // the download library's provider, which the build merges in from its AAR's manifest
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        // setup returns while the version lookup and download are still running; the tests wait
        // for their results.
        controller = Robolectric.buildActivity(Epth5EJSWebLoader.class, new Intent(app, Epth5EJSWebLoader.class)
                .putExtra("bean", new EJSBean(url))).setup();
        loader = controller.get();
        return loader;
    }

    private ShadowWebView page() {
        return shadowOf((android.webkit.WebView) loader.fragment.getEjsWebView().getView());
    }

    private void prompt(String message) {
        PageBridge.prompt(loader.fragment.getEjsWebView(), message);
    }

    private JSONObject reply(int port) throws Exception {
        return PageBridge.reply(loader.fragment.getEjsWebView(), port);
    }

    @Test
    public void miniProgramIsDownloadedAndItsIndexPageLoaded() throws Exception {
        openMini("h5://mini-roads/index.html");
        Epth5EJSFragment fragment = (Epth5EJSFragment) loader.fragment;
        // Just after setup the download is still under way, so the loading overlay shows.
        assertEquals(View.VISIBLE, fragment.getLoadingView().rootView.getVisibility());
        // The page loaded from the unpacked package is roads/index.html under the app's folder,
        // and the loading title later shows the same name, roads.
        File index = new File(CacheDirectory.getCachePath(), "mini/mini-roads/roads/index.html");
        waitUntil("index page loaded", () -> String.valueOf(page().getLastLoadedUrl()).endsWith(index.getPath()));
        assertTrue(index.isFile());
        assertEquals("roads", fragment.getLoadingView().titleText.getText().toString());
        WebView wv = fragment.getEjsWebView();
        // Page-finished is delivered by hand, as the WebView would after loading; it hides the
        // loading overlay and leaves the fail overlay hidden.
        wv.getWebViewClient().onPageFinished(wv, page().getLastLoadedUrl());
        assertEquals(View.GONE, fragment.getLoadingView().rootView.getVisibility());
        assertEquals(View.GONE, fragment.getLoadFailView().rootView.getVisibility());
        // back on its first page keeps the mini program alive behind the app
        loader.onBackPressed();
        assertTrue(shadowOf(loader).isTaskMovedToBack());
        assertFalse(loader.isFinishing());
    }

    /** A package that is no zip ends in the error, so the page can show its failure instead of loading on. */
    @Test
    public void aPackageThatIsNoZipEndsInAnError() {
        // Registered directly because no activity is opened in this test.
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);
        String[] error = new String[1];
        // weather.html is an HTML page, not an archive; the callback records the error message, or
        // "complete" on success, which the assertion rules out.
        ResourceLoader.download("http://127.0.0.1:18765/h5/weather.html", "weather",
                new File(CacheDirectory.getCachePath(), "mini/broken").getPath(), new DownloadCallback() {
                    @Override public void onStart() { }
                    @Override public void onError(String message) { error[0] = message; }
                    @Override public void onDownloadProgress(long total, long max) { }
                    @Override public void onExtractStart() { }
                    @Override public void onExtractProgress(int total, int max) { }
                    @Override public void onComplete() { error[0] = "complete"; }
                });
        // Download and extraction finish off the test thread, so the test waits for either
        // outcome.
        waitUntil("the error", () -> error[0] != null);
        assertNotEquals("complete", error[0]);
    }

    @Test
    public void unreachablePlatformShowsTheFailOverlayAndReloadTriesAgain() throws Exception {
        // With the server stopped the version lookup fails, and the fail overlay appears with a
        // non-empty error tip.
        server.stop();
        openMini("h5://mini-roads/index.html");
        Epth5EJSFragment fragment = (Epth5EJSFragment) loader.fragment;
        waitUntil("fail overlay", () -> fragment.getLoadFailView().rootView.getVisibility() == View.VISIBLE);
        assertFalse(fragment.getLoadFailView().errorTip.getText().toString().isEmpty());
        // A new server on the default port lets the reload button retry; the overlay hides as soon
        // as it is clicked while loading starts again.
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        fragment.getLoadFailView().reloadButton.performClick();
        assertEquals(View.GONE, fragment.getLoadFailView().rootView.getVisibility());
        waitUntil("index page loaded", () -> String.valueOf(page().getLastLoadedUrl()).endsWith("mini/mini-roads/roads/index.html"));
    }

    @Test
    public void capsuleOpensTheAboutPageAndCloseSendsTheTaskBack() throws Exception {
        openMini("h5://mini-roads/index.html");
        waitUntil("index page loaded", () -> String.valueOf(page().getLastLoadedUrl()).endsWith("index.html"));
        // The capsule's more button opens an action sheet whose first item starts the about page;
        // that page is built from the started intent to read its title and the description it
        // fetches.
        loader.findViewById(R.id.tv_nav_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((ViewGroup) sheet.findViewById(R.id.ll_actionsheet_items)).getChildAt(0).performClick();
        Intent about = shadowOf(loader).getNextStartedActivity();
        ActivityController<Epth5AboutActivity> aboutController = Robolectric.buildActivity(Epth5AboutActivity.class, about).setup();
        Epth5AboutActivity aboutPage = aboutController.get();
        assertEquals("roads", ((TextView) aboutPage.findViewById(R.id.tv_epth5_title)).getText().toString());
        TextView des = aboutPage.findViewById(R.id.tv_epth5_des);
        waitUntil("description", () -> des.getText().toString().equals("Road reports on the go."));
        aboutController.pause().stop().destroy();

        // With the about page torn down, the capsule's close button sends the task to the back.
        loader.findViewById(R.id.tv_nav_close).performClick();
        assertTrue(shadowOf(loader).isTaskMovedToBack());
    }

    @Test
    public void miniProgramInItsOwnTaskClosesOnceTheMainAppsTaskIsGone() throws Exception {
        // The main activity is set up first so it exists when the mini program opens, and no
        // dialog shows while it lives.
        ActivityController<MainTaskActivity> main = Robolectric.buildActivity(MainTaskActivity.class).setup();
        openMini("h5://mini-roads/index.html");
        assertNull(ShadowDialog.getLatestDialog());
        // After the main activity is destroyed, the mini program's next resume shows a dialog, and
        // three seconds of main-looper time later it finishes.
        main.pause().stop().destroy();
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(loader.isFinishing());
    }

    @Test
    public void navigateToOpensAnotherMiniProgramWhoseNavigateBackReturnsItsData() throws Exception {
        loginAlice(); // the platform's app params name the mini programs a page may open
        openMini("h5://mini-roads/index.html");
        Epth5EJSWebLoader opener = loader;
        waitUntil("index page loaded", () -> String.valueOf(page().getLastLoadedUrl()).endsWith("index.html"));
        prompt("EpointJSBridge://miniH5:601/navigateTo?{\"appId\":\"mini-roads\",\"path\":\"index.html?from=a\",\"extraData\":{\"k\":\"v\"}}");
        Intent next = shadowOf(loader).getNextStartedActivity();
        assertEquals("h5://mini-roads/index.html", ((EJSBean) next.getSerializableExtra("bean")).pageUrl);
        // The started intent is built into a real activity, and loader is switched to it because
        // prompt and page read loader.
        controller = Robolectric.buildActivity(Epth5EJSWebLoader.class, next).setup();
        loader = controller.get();
        waitUntil("opened page loaded", () -> String.valueOf(page().getLastLoadedUrl()).contains("roads/index.html?from=a&&k=v"));
        // navigateBack finishes the opened page and its extraData "done" reaches the opener's
        // pending port 601.
        prompt("EpointJSBridge://miniH5:602/navigateBack?{\"extraData\":\"done\"}");
        assertTrue(loader.isFinishing());
        // reply reads from loader, so the opener is restored before port 601 is read.
        loader = opener;
        assertEquals("done", reply(601).getJSONObject("result").getString("extraData"));
    }
}

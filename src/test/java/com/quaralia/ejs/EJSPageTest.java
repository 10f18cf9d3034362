package com.quaralia.ejs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.testsupport.PageBridge;
import com.quaralia.ui.baseactivity.control.PageBottomBar;
import com.quaralia.ui.baseactivity.control.StatusPageControl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

/**
 * A page in the container: the URL forms and ejs_* options it opens with, back through its history
 * or to a hook, the status view offline or on a failed load, pull to refresh, the page module.
 */
public class EJSPageTest extends AppTestBase {
    private static final String PAGE = "http://127.0.0.1:18765/h5/page.html";
    private static final String TWO = "http://127.0.0.1:18765/h5/two.html";
    /**
     * Kept so tests can drive pause, resume, destroy and recreate on the same activity.
     */
    private ActivityController<EJSWebLoader> controller;
    private EJSWebLoader loader;

    private void open(String url) { open(new EJSBean(url)); }

    private void open(EJSBean bean) {
        // Authorizing the page host before each open lets every bridge call in these tests run
        // without event.config.
        CacheUtil.putString("ejs-authorize-domains", "127.0.0.1");
        controller = Robolectric.buildActivity(EJSWebLoader.class, new Intent(app, EJSWebLoader.class).putExtra("bean", bean)).setup();
        loader = controller.get();
        page().performSuccessfulPageLoadClientCallbacks(); // later loads call the clients back
    }

    private android.webkit.WebView view() { return (android.webkit.WebView) loader.fragment.getEjsWebView().getView(); }

    private ShadowWebView page() { return shadowOf(view()); }

    /** Sends "module/method?json" (quotes written as ') as the page would. */
    private void prompt(int port, String call) {
        // Example: port 701 and "navigator/hookSysBack?{}" give the bridge scheme followed by
        // navigator:701/hookSysBack?{}; only the first slash gets the port, and every ' becomes "
        // so JSON can be written inside Java strings.
        PageBridge.prompt(loader.fragment.getEjsWebView(), "EpointJSBridge://" + call.replaceFirst("/", ":" + port + "/").replace('\'', '"'));
        // Runs what the call posted to the main thread, such as loads or view changes, before the
        // test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject reply(int port) throws Exception { return PageBridge.reply(loader.fragment.getEjsWebView(), port); }

    /**
     * The page control's state view, cast so the tests can read its root view, title and refresh
     * button.
     */
    private StatusPageControl status() { return (StatusPageControl) loader.fragment.getPageControl().getStateView(); }

    private void setNetwork(boolean on) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Connected Wi-Fi when on; when off there is no active network at all, which is how the
        // container sees being offline.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void fileUrlsLoadAndALocalUrlShowsTheErrorPage() {
        open("file:///sdcard/pages/a.html"); // file:///android_asset/ pages take the same branch
        assertEquals("file:///sdcard/pages/a.html", page().getLastLoadedUrl());
        open("local://app/index.html"); // local:// pages open through the mini program container
        assertNull(page().getLastLoadedUrl());
        assertTrue(page().getLastLoadDataWithBaseURL().data.contains("local://app/index.html"));
    }

    @Test
    public void urlOptionsStyleTheBarAndThePageAndReserveTheStatusBar() {
        // ejs_nav_bgcolor is given in quotes and without #, yet is read as #1E88E5; ejs_nav_line=0
        // hides the bar's bottom line and ejs_wv_bgcolor colours the view around the page.
        open(PAGE + "?ejs_pagetitle=Roads&ejs_nav_bgcolor=\"1E88E5\"&ejs_nav_line=0&ejs_wv_bgcolor=FFEEDD");
        PageBottomBar bar = loader.fragment.getPageControl().getTitleBar();
        assertEquals("Roads", bar.getBarViews().tvTitle.getText().toString());
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) bar.getView().getBackground()).getColor());
        assertEquals(Color.WHITE, bar.getBarViews().tvTitle.getCurrentTextColor()); // a dark bar
        assertEquals(View.GONE, bar.getBarViews().line.getVisibility());
        View parent = (View) loader.fragment.getPageControl().getView().getParent();
        assertEquals(Color.parseColor("#FFEEDD"), ((ColorDrawable) parent.getBackground()).getColor());
        // pageStyle -1 opens without the title bar, and ejs_reserve_statusbar=1 then adds a top
        // margin equal to the status bar height; the margin is also checked to be positive so the
        // equality cannot hold as 0 equals 0.
        EJSBean noBar = new EJSBean(PAGE + "?ejs_reserve_statusbar=1");
        noBar.pageStyle = -1;
        open(noBar);
        int top = ((ViewGroup.MarginLayoutParams) loader.fragment.getPageControl().getView().getLayoutParams()).topMargin;
        assertEquals(DeviceUtil.getStatusBarHeight(loader), top);
        assertTrue(top > 0);
    }

    @Test
    public void backWalksTheHistoryThenClosesUnlessThePageHookedIt() throws Exception {
        open(PAGE);
        // The reload puts PAGE into the history that back can return to.
        loader.fragment.getWebloaderControl().reload();
        page().getWebViewClient().shouldOverrideUrlLoading(view(), TWO); // a link in the page
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TWO, page().getLastLoadedUrl());
        // With history present, back loads the previous URL instead of finishing.
        loader.onBackPressed();
        assertEquals(PAGE, page().getLastLoadedUrl());
        assertFalse(loader.isFinishing());
        // Once the page hooks the system back, a back press is reported to port 701 with code 1
        // and the activity stays open.
        prompt(701, "navigator/hookSysBack?{}");
        loader.onBackPressed();
        assertEquals(1, reply(701).getInt("code"));
        assertFalse(loader.isFinishing());
        // Unregistering the OnClickBack event removes the hook, so the next back finishes.
        prompt(702, "event/unRegisterEvent?{'key':'OnClickBack'}");
        loader.onBackPressed();
        assertTrue(loader.isFinishing());
    }

    @Test
    public void offlineAndFailedPagesShowTheStatusViewAndTheNetworkChangeReachesThePage() throws Exception {
        setNetwork(false);
        open(PAGE);
        // Offline, the URL is never loaded and the status view shows with the network-error title.
        assertNull(page().getLastLoadedUrl());
        assertEquals(View.VISIBLE, status().rootView.getVisibility());
        assertTrue(status().titleView.getText().toString().startsWith(app.getString(R.string.status_network_error)));
        // Registers port 801 for OnNetChanged; the connectivity broadcast after switching to Wi-Fi
        // yields a reply there whose netWorkType is the Wi-Fi type.
        prompt(801, "event/registerEvent?{'key':'OnNetChanged','port':'801'}");
        setNetwork(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(ConnectivityManager.TYPE_WIFI, reply(801).getJSONObject("result").getInt("netWorkType"));
        // With the network back, the refresh button loads the page again and hides the status
        // view.
        status().refreshButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE, page().getLastLoadedUrl());
        assertEquals(View.GONE, status().rootView.getVisibility());

        // A load error reported through the WebView client shows the status view again, now with
        // the page-error title instead of the network one.
        page().getWebViewClient().onReceivedError(view(), -6, "net::ERR_CONNECTION_REFUSED", PAGE);
        assertEquals(View.VISIBLE, status().rootView.getVisibility());
        assertTrue(status().titleView.getText().toString().startsWith(app.getString(R.string.status_page_error)));
    }

    @Test
    public void pullToRefreshSendsTheEventToThePage() throws Exception {
        open(PAGE);
        SwipeRefreshLayout refresh = loader.findViewById(R.id.swipeRefreshLayout);
        // The page turns on the swipe layout through ui.pullToRefreshEnable.
        prompt(901, "ui/pullToRefreshEnable?{}");
        assertTrue(refresh.isEnabled());
        prompt(902, "event/registerEvent?{'key':'OnPullRefresh','port':'902'}");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener"); // the pull gesture's end
        // The listener field is private, so it is read by reflection and onRefresh is called
        // directly; the OnPullRefresh registration at port 902 then gets code 1.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertEquals(1, reply(902).getInt("code"));
    }

    @Test
    public void pageModuleReloadsReplacesShowsErrorsAndHearsTheResume() throws Exception {
        open(PAGE);
        loader.fragment.getWebloaderControl().reload(); // PAGE in the history
        // page.reload reloads the WebView once, as the shadow counts.
        prompt(1001, "page/reload?{}");
        assertEquals(1, page().getReloadInvocations());
        // page.replace loads TWO in place of the current history entry, so TWO is the only entry
        // left.
        prompt(1002, "page/replace?{'url':'" + TWO + "'}");
        assertEquals(TWO, page().getLastLoadedUrl());
        assertEquals("[" + TWO + "]", loader.fragment.getWebloaderControl().webHelper.getHistory().toString());
        // showError type 2 shows the status view with the server-timeout title.
        prompt(1003, "page/showError?{'type':2}");
        assertTrue(status().titleView.getText().toString().startsWith(app.getString(R.string.status_server_timeout)));
        // The OnPageResume registration at port 1004 is answered with code 1 when the activity
        // passes through pause and resume.
        prompt(1004, "event/registerEvent?{'key':'OnPageResume','port':'1004'}");
        controller.pause().resume();
        assertEquals(1, reply(1004).getInt("code"));
        // Taken before teardown so its shadow can still be checked once the activity is destroyed.
        android.webkit.WebView web = view();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void aRecreatedPageKeepsItsOneFragment() {
        open(PAGE);
        loader = controller.recreate().get(); // a rotation
        // Counts container fragments after recreation; a count above one would mean the restored
        // fragment and a newly added one both exist.
        int pages = 0;
        for (Fragment f : loader.getSupportFragmentManager().getFragments()) {
            pages += f instanceof EJSFragment ? 1 : 0;
        }
        assertEquals(1, pages);
        // The fragment field must be the very fragment placed in baseContent.
        assertEquals(loader.getSupportFragmentManager().findFragmentById(R.id.baseContent), loader.fragment);
    }
}

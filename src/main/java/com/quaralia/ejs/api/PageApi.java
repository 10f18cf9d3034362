/*
 * Bridge handlers, held under RegisterName "page", that let a web page close itself or several
 * stacked screens, open another web page or a native screen, reload, swap its URL and show a
 * status view. Each static method takes the host, the WebView, the request JSON and a Callback,
 * and replies through applySuccess or applyFail. open and openLocal launch through the host
 * fragment's startActivityForResult, using the callback's port as the request code. They also
 * register an OnPageResult event for that port, so the opened screen's result can reach the same
 * caller. When the host has no fragment, they launch nothing.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.app.IntentHelper;
import com.quaralia.core.app.StringUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.view.Epth5EJSWebLoader;
import com.quaralia.ejs.epth5.view.Epth5Host;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.page.EJSPageController;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.web.ActivityStack;
import com.quaralia.ui.component.media.ShootActivity;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面管理相关API
 */
public class PageApi implements IBridgeImpl {

    public static String RegisterName = "page";

    /**
     * 关闭页面，传入resultData时将其作为结果返回；popPageNumber大于1时关闭多个页面
     */
    public static void close(final EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        // A missing popPageNumber means 1, and a present but non-numeric value also falls back to
        // 1 through optInt's default. A value of 0 or below reaches the single-page branch.
        int number = 0;
        if (jsonObject.has("popPageNumber")) {
            number = jsonObject.optInt("popPageNumber", 1);
        } else {
            number = 1;
        }

        // The count includes the calling page. With a stack of 4 and popPageNumber 3, the loop
        // picks indices 3, 2 and 1. With popPageNumber 5 it still picks only those three, because
        // the bottom activity at index 0 is never chosen.
        if (number > 1) {//popPageNumber包含了其本身所在的页面
            List<Activity> activityList = FrmApplication.getInstance().getStackActivityList();
            // Targets are gathered first and finished in a second pass, so every index is read
            // from the list before any finish call runs.
            Activity[] activities = new Activity[number];

            // If the application returns no stack list, the array stays all null and nothing is
            // finished.
            if (activityList != null) {
                for (int i = 0; i < number; i++) {
                    if (i < activityList.size() - 1) { // 栈底页面不关闭
                        Activity activity = activityList.get(activityList.size() - 1 - i);
                        activities[i] = activity;
                    }
                }
            }

            for (int i = 0; i < number; i++) {
                if (activities[i] != null) {
                    activities[i].finish();
                }
            }

        } else {
            // resultData is honoured only in this single-page close; it is ignored when several
            // pages are popped.
            String resultData = jsonObject.optString("resultData");
            // Presence decides, not content: an explicit empty resultData still sets RESULT_OK
            // with an empty string extra.
            if (!jsonObject.has("resultData")) {
                host.getPageControl().getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("resultData", resultData);
                // setResult comes before finish, so the opener receives RESULT_OK and the
                // resultData extra.
                host.getPageControl().getActivity().setResult(Activity.RESULT_OK, intent);
                host.getPageControl().getActivity().finish();
            }
        }
    }

    /**
     * 打开新的EJS页面
     */
    public static void open(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        final String pageUrl = jsonObject.optString("pageUrl");
        // pageStyle defaults to 1, orientation to 1 and openStyle to 0. An orientation of -1 is
        // mapped to 2 before use.
        final int isHorizontalOpen = jsonObject.optInt("pageStyle", 1);
        int ejsOrientation = jsonObject.optInt("orientation", 1);
        final int openStyle = jsonObject.optInt("openStyle", 0);
        if (ejsOrientation == -1) {
            ejsOrientation = 2;
        }
        final int orientation = ejsOrientation;

        String pageUrl1 = pageUrl;
        // A leading U+FEFF byte-order mark is stripped, so a URL made only of that mark fails the
        // empty check and the mark never reaches Uri parsing.
        if (pageUrl1.startsWith("\uFEFF")) {
            pageUrl1 = pageUrl1.substring(1);
        }
        if (TextUtils.isEmpty(pageUrl1)) {
            callback.applyFail(host.getPageControl().getContext().getString(R.string.status_request_error));
            return;
        }
        Uri uri = Uri.parse(pageUrl1);
        // An ejs_orientation query parameter overrides the JSON orientation, with the JSON value
        // passed to toIntOrDefault as the fallback; opaque URIs skip the lookup. Example:
        // orientation -1 becomes 2, and a pageUrl ending in ?ejs_orientation=0 then sets 0.
        String uriOrientation = (uri != null && uri.isHierarchical()) ? uri.getQueryParameter("ejs_orientation") : "";
        int ejs_orientation = orientation;
        if (!TextUtils.isEmpty(uriOrientation)) {
            ejs_orientation = StringUtil.toIntOrDefault(uriOrientation, orientation);
        }
        final String page_url = pageUrl1;
        final EJSBean ejsBean = new EJSBean(page_url);
        ejsBean.pageStyle = isHorizontalOpen;
        ejsBean.orientation = ejs_orientation;
        ejsBean.openStyle = openStyle;
        // The intent defaults to the plain EJSWebLoader; the two checks below may retarget it to
        // Epth5EJSWebLoader.
        Intent intent = new Intent();
        intent.setClass(host.getPageControl().getContext(), EJSWebLoader.class);
        intent.putExtra("bean", ejsBean);

        // When the URL parses as an Epth5 URI, the existing task for its appguid is finished
        // first, and the page opens in Epth5EJSWebLoader.
        Epth5UriBean epth5UriBean = Epth5UriBean.parse(page_url);
        if (epth5UriBean != null) {
            ActivityStack.finishAppTask(epth5UriBean.getAppguid());
            intent.setClass(webView.getContext(), Epth5EJSWebLoader.class);
        }
        // A page opened from an Epth5 host stays in Epth5EJSWebLoader and carries the host
        // presenter's epth5Bean along.
        if (host instanceof Epth5Host) {
            Epth5Bean epth5UriBean2 = ((Epth5Host) host).getEpthPresenter().epth5Bean;
            intent.putExtra("epth5bean", epth5UriBean2);
            intent.setClass(webView.getContext(), Epth5EJSWebLoader.class);
        }

        // The orientation goes both inside the bean and as its own extra.
        intent.putExtra("orientation", ejs_orientation);
        // Without a fragment, nothing is launched and the callback gets no reply.
        if (host.getPageControl().getFragment() != null) {
            // The callback port doubles as the request code. Values outside 0 to 65535 are
            // replaced by REQUEST_CHOOSE_IMAGE_LEGACY.
            int port = Integer.parseInt(callback.getPort());
            if (port < 0 || port >= 65536) {
                port = EJSPageController.REQUEST_CHOOSE_IMAGE_LEGACY;
            }

            host.getPageControl().getFragment().startActivityForResult(intent, port);
            // The event is registered with the original port string, not the replaced request
            // code.
            host.getWebloaderControl().registerEvent("OnPageResult", callback.getPort());
        }
    }

    /**
     * Launches a native activity by class name through the host fragment, carrying data as extras
     * and the callback port as the request code.
     */
    public static void openLocal(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        String className = jsonObject.optString("className");
        // The choose-person target defaults to the older class path and switches to the
        // view.activity path when that class can be loaded. A failed lookup only prints the stack
        // trace.
        String APP_CHOOSE_PERSON_ACTIVITY="com.quaralia.app.widget.chooseperson.ChoosePersonActivity";
        try {
            Class.forName("com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity");
            APP_CHOOSE_PERSON_ACTIVITY="com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity";
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Both legacy choose-person names are redirected to whichever path was resolved above.
        if (TextUtils.equals(className, "com.quaralia.baseapp.component.chooseperson.PersonChooseActivity") || TextUtils.equals(className, "com.quaralia.app.widget.chooseperson.ChoosePersonActivity")) {
            //特殊页面 选人
            className = APP_CHOOSE_PERSON_ACTIVITY;
        }
        if (TextUtils.equals(className, "com.quaralia.baseapp.component.media.ShootActivity")) {
            className = ShootActivity.class.getName();
        }
        // The search screen is refused here; the message points callers to invokePluginApi.
        if (TextUtils.equals(className, "com.quaralia.baseapp.component.search.CommonSearchActivity")) {
            callback.applyFail("请通过invokePluginApi调用组件API的方式打开搜索界面");
            return;
        }
        String isOpenExist = jsonObject.optString("isOpenExist");
        String data = jsonObject.optString("data");
        // maxDuration, default 20, is used only for ShootActivity.
        int maxDuration = jsonObject.optInt("maxDuration", 20);
        try {
            Class targetClass = Class.forName(className);
            Intent intent = new Intent(host.getPageControl().getContext(), targetClass);
            intent.putExtra("from", "ejs");
            // isOpenExist "1" sets FLAG_ACTIVITY_CLEAR_TOP through setFlags, replacing any other
            // flags on the intent.
            if ("1".equals(isOpenExist)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // data becomes extras only when it starts with [ or {. Any other string, including an
            // empty one, adds no extras. Malformed JSON throws into the catch below.
            if (data.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(data);
                IntentHelper.putJsonArrayExtras(jsonArray, intent);
            } else if (data.startsWith("{")) {
                JSONObject jsonObj = new JSONObject(data);
                IntentHelper.putJsonExtras(jsonObj, intent);
            }
            if (host.getPageControl().getFragment() != null) {
                int port = Integer.parseInt(callback.getPort());
                if (port < 0 || port >= 65536) {
                    port = EJSPageController.REQUEST_CHOOSE_IMAGE_LEGACY;
                }
                // Any class name containing ShootActivity goes through ShootActivity.go instead of
                // the built intent, so data and isOpenExist do not apply to it. A maxDuration of
                // 20 is passed as 2000, while 0 or 121 fails with the range message.
                if (className.contains("ShootActivity")) {
                    if (maxDuration >= 1 && maxDuration <= 120) {
                        ShootActivity.go(host.getPageControl().getActivity(), port, maxDuration * 100);
                    } else {
                        callback.applyFail("视频录制最长时间在1-120秒之间");
                    }
                } else {
                    host.getPageControl().getFragment().startActivityForResult(intent, port);
                }
                // Only the choose-person screen gets the slide-from-bottom transition after
                // launch.
                if (TextUtils.equals(className, APP_CHOOSE_PERSON_ACTIVITY)) {
                    host.getPageControl().getActivity().overridePendingTransition(R.anim.frm_slide_in_from_bottom, R.anim
                            .frm_slide_out_to_bottom);
                }
                // This runs even when the shoot duration was rejected and applyFail was already
                // sent.
                host.getWebloaderControl().registerEvent("OnPageResult", callback.getPort());
            }
        } catch (Exception e) {
            // A class that cannot be loaded, or data that does not parse, ends here and is
            // reported with the exception text.
            e.printStackTrace();
            callback.applyFail(e.toString());
        }
    }

    public static void reload(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        // The reload is started and success is reported at once, without waiting for the page to
        // load.
        webView.reload();
        callback.applySuccess();
    }

    /**
     * Loads a new URL in the same WebView after trimming the web helper's history list.
     */
    public static void replace(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        String url = jsonObject.optString("url");
        // An empty url fails with ejs_page_replace_url_null. A missing web loader control or web
        // helper fails with ejs_page_replace_null.
        if (!TextUtils.isEmpty(url)) {
            if (host.getWebloaderControl() != null && host.getWebloaderControl().webHelper != null) {
                List<String> list = host.getWebloaderControl().webHelper.getHistory();
                // The helper's last history entry is dropped before the new URL loads, so within
                // that list the load acts as a replacement.
                if (list != null && list.size() > 0) {
                    list.remove(list.size() - 1);
                }
                webView.loadUrl(url);
                callback.applySuccess();
            } else {
                // Error strings are read through the application's stack-top activity, not the
                // host context.
                callback.applyFail(ImageOptions.getApplication().getStackTopActivity().getString(R.string.ejs_page_replace_null));
            }
        } else {
            callback.applyFail(ImageOptions.getApplication().getStackTopActivity().getString(R.string.ejs_page_replace_url_null));
        }
    }

    /**
     * 显示错误页面
     */
    public static void showError(EJSFragmentHost host, WebView webView, JSONObject jsonObject, final Callback callback) {
        // type defaults to 1 and is passed unchecked to the status control.
        int type = jsonObject.optInt("type", 1);
        host.getPageControl().getStatusControl().showStatus(type);
        callback.applySuccess();
    }

}

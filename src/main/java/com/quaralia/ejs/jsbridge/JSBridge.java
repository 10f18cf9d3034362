/*
 * Routes JavaScript bridge calls to static Java handlers. register collects, per module name,
 * every public static method of a handler class whose signature matches the bridge shape. parseUrl
 * splits a bridge URL into message id, module, method and JSON arguments. callJava and
 * callAndroidAPI then look up the method and invoke it by reflection with the host, its web view,
 * the parsed JSONObject and a Callback. The static exposedMethods map is shared state: register
 * fills it and every call reads it, and lookup or invocation failures reach the page through
 * callback.applyFail.
 */
package com.quaralia.ejs.jsbridge;

import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.ejs.api.AuthApi;
import com.quaralia.ejs.api.CardApi;
import com.quaralia.ejs.api.DeviceApi;
import com.quaralia.ejs.api.EventApi;
import com.quaralia.ejs.api.IOApi;
import com.quaralia.ejs.api.MiniH5Api;
import com.quaralia.ejs.api.NavigatorApi;
import com.quaralia.ejs.api.PageApi;
import com.quaralia.ejs.api.RuntimeApi;
import com.quaralia.ejs.api.UIApi;
import com.quaralia.ejs.api.UtilApi;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 将API调用分发给对应模块的API处理类
 */
public class JSBridge {
    /**
     * Read by reflection once, at class load; parseUrl rejects every call while this string
     * compares below "7.3.0".
     */
    public static String coreVersion = ReflectUtil.getField("com.quaralia.core.BuildConfig", "VERSION_NAME").toString();
    /**
     * Maps a public "module.method" name to the RegisterName of the API class that serves it;
     * within this class it is only filled.
     */
    public static Map<String, String> publicExposedApi = new HashMap<String, String>();

    static {
        publicExposedApi.put("auth.logoutUserWithAlert", AuthApi.RegisterName);
        publicExposedApi.put("device.setOrientation", DeviceApi.RegisterName);
        publicExposedApi.put("device.setZoomControl", DeviceApi.RegisterName);
        publicExposedApi.put("device.getDeviceId", DeviceApi.RegisterName);
        publicExposedApi.put("device.getMacAddress", DeviceApi.RegisterName);
        publicExposedApi.put("device.getScreenInfo", DeviceApi.RegisterName);
        publicExposedApi.put("device.getVendorInfo", DeviceApi.RegisterName);
        publicExposedApi.put("device.closeInputKeyboard", DeviceApi.RegisterName);
        publicExposedApi.put("device.isTablet", DeviceApi.RegisterName);
        publicExposedApi.put("device.sendTo", DeviceApi.RegisterName);
        publicExposedApi.put("device.getNetWorkInfo", DeviceApi.RegisterName);
        publicExposedApi.put("device.beep", DeviceApi.RegisterName);
        publicExposedApi.put("device.vibrate", DeviceApi.RegisterName);
        publicExposedApi.put("device.shakeEnable", DeviceApi.RegisterName);
        publicExposedApi.put("device.shakeDisable", DeviceApi.RegisterName);
        publicExposedApi.put("device.checkPermissions", DeviceApi.RegisterName);
        publicExposedApi.put("event.registerEvent", EventApi.RegisterName);
        publicExposedApi.put("event.unRegisterEvent", EventApi.RegisterName);
        publicExposedApi.put("event.isRegisterEvent", EventApi.RegisterName);
        publicExposedApi.put("event.config", EventApi.RegisterName);
        publicExposedApi.put("io.openFile", IOApi.RegisterName);
        publicExposedApi.put("io.getFileSize", IOApi.RegisterName);
        publicExposedApi.put("navigator.hide", NavigatorApi.RegisterName);
        publicExposedApi.put("navigator.show", NavigatorApi.RegisterName);
        publicExposedApi.put("navigator.hideSearchBar", NavigatorApi.RegisterName);
        publicExposedApi.put("navigator.showSearchBar", NavigatorApi.RegisterName);
        publicExposedApi.put("navigator.hookBackBtn", NavigatorApi.RegisterName);
        publicExposedApi.put("navigator.setTitle", NavigatorApi.RegisterName);
        publicExposedApi.put("page.open", PageApi.RegisterName);
        publicExposedApi.put("page.close", PageApi.RegisterName);
        publicExposedApi.put("page.reload", PageApi.RegisterName);
        publicExposedApi.put("page.showError", PageApi.RegisterName);
        publicExposedApi.put("runtime.getAppVersion", RuntimeApi.RegisterName);
        publicExposedApi.put("runtime.getEjsVersion", RuntimeApi.RegisterName);
        publicExposedApi.put("runtime.getPluginVersion", RuntimeApi.RegisterName);
        publicExposedApi.put("runtime.clearCache", RuntimeApi.RegisterName);
        publicExposedApi.put("runtime.clipboard", RuntimeApi.RegisterName);
        publicExposedApi.put("runtime.openUrl", RuntimeApi.RegisterName);

        publicExposedApi.put("ui.toast", UIApi.RegisterName);
        publicExposedApi.put("ui.closeWaiting", UIApi.RegisterName);
        publicExposedApi.put("ui.showWaiting", UIApi.RegisterName);
        publicExposedApi.put("ui.pullToRefreshEnable", UIApi.RegisterName);
        publicExposedApi.put("ui.pullToRefreshStop", UIApi.RegisterName);
        publicExposedApi.put("ui.pullToRefreshDisable", UIApi.RegisterName);
        publicExposedApi.put("ui.confirm", UIApi.RegisterName);
        publicExposedApi.put("ui.prompt", UIApi.RegisterName);
        publicExposedApi.put("ui.select", UIApi.RegisterName);
        publicExposedApi.put("ui.pickDate", UIApi.RegisterName);
        publicExposedApi.put("ui.pickMonth", UIApi.RegisterName);
        publicExposedApi.put("ui.pickTime", UIApi.RegisterName);
        publicExposedApi.put("ui.pickDateTime", UIApi.RegisterName);
        publicExposedApi.put("ui.actionSheet", UIApi.RegisterName);
        publicExposedApi.put("ui.popWindow", UIApi.RegisterName);
        publicExposedApi.put("ui.showDebugDialog", UIApi.RegisterName);

        publicExposedApi.put("util.scan", UtilApi.RegisterName);
        publicExposedApi.put("util.createQRCode", UtilApi.RegisterName);
        publicExposedApi.put("util.recognizeQRCode", UtilApi.RegisterName);
        publicExposedApi.put("util.playVideo", UtilApi.RegisterName);
        publicExposedApi.put("util.prevImage", UtilApi.RegisterName);

        publicExposedApi.put("miniH5.navigateTo", MiniH5Api.RegisterName);
        publicExposedApi.put("miniH5.navigateBack", MiniH5Api.RegisterName);
        publicExposedApi.put("miniH5.onNavigateBack", MiniH5Api.RegisterName);

    }

    /**
     * 调用Android 方法
     *
     * @param exposedMethods
     * @param host
     * @param module
     * @param method
     * @param args
     * @param callback
     */
    public static String callAndroidAPI(Map<String, HashMap<String, Method>> exposedMethods,
                                        EJSFragmentHost host,
                                        String module, String method, String args, Callback callback) {
        String result = "";
        HashMap<String, Method> module_methods = exposedMethods.get(module);
        // A missing module, a module with no methods, or an unknown method all fail through the
        // callback and return the message, for example "ui.foo" followed by the not-found text.
        if (module_methods == null || module_methods.size() == 0 || !module_methods.containsKey(method)) {
            result = module + "." + method + "未找到";
            callback.applyFail(result);
            return result;
        }

        Method executeMethod = module_methods.get(method);
        if (executeMethod != null) {
            try {
                // Card API methods get the host's card view as their first argument, but only when
                // the host has one; otherwise they receive the host like every other module.
                if (CardApi.RegisterName.equals(module) && host.getCardView() != null) {
                    executeMethod.invoke(null, host.getCardView(), host.getEjsWebView(), new JSONObject(args),
                            callback);
                } else {
                    // The receiver is null because getAllMethod keeps only static methods.
                    executeMethod.invoke(null, host, host.getEjsWebView(), new JSONObject(args), callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.applyFail(e.toString());
            }
        }
        // A dispatched call returns null; results go back to the page through the callback.
        return null;
    }

    @Deprecated
    public static String callJava(EJSFragmentHost host, String url, boolean isSyn) {
        if (host == null || host.getEjsWebView() == null) {
            return "EJSContainert is null";
        }
        String[] params = parseUrl(url);
        String key = params[0];
        // The callback is built before validation, so parse errors also reach the page under the
        // message id parseUrl returned.
        Callback callback = new Callback(key, host.getEjsWebView());

        // A two-element array means parseUrl failed, and params[1] holds its error text.
        if (params.length < 4) {
            callback.applyFail(params[1]);
            return params[1];
        }

        String module = params[1];

        String method = params[2];

        String args = params[3];

        return callAndroidAPI(exposedMethods, host, module, method, args, callback);

    }

    /**
     * @param url
     * @return length=4: {msgId，模块名，方法名，参数}</br>
     * length=2: {msgId，错误信息}
     */
    public static String[] parseUrl(String url) {
        // Stays "3000" unless parsing reaches the port, so errors found before that point are
        // reported under this id.
        String msgId = "3000";
        String module = null;
        String method = null;
        String param = null;

        String errorMsg = null;
        int checkStep = 0;

        // A do/while(true) serves as a breakable block: each failed check sets errorMsg and
        // breaks, and only the full path sets checkStep to 1.
        do {

            if (coreVersion.compareTo("7.3.0") < 0) {
                errorMsg = "请升级核心框架core组件至7.3.0或以上";
                break;
            }

            // A '#' anywhere rejects the call, even inside the JSON arguments.
            if (url.contains("#")) {
                errorMsg = "url不能包涵特殊字符'#'";
                break;
            }

            // 参数校验
            // 第1关：校验scheme
            if (!url.startsWith(EJS_SCHEME)) {
                errorMsg = "scheme错误";
                break;
            }
            if (TextUtils.isEmpty(url)) {
                errorMsg = "url不能为空";
                break;
            }
            // 第2关：校验参数
            Uri uri = Uri.parse(url);
            if (uri == null) {
                errorMsg = "url解析失败";
                break;
            }
            module = uri.getHost();
            if (TextUtils.isEmpty(module)) {
                errorMsg = "API_Nam为空";
                break;
            }

            String port = uri.getPort() + "";
            if (TextUtils.isEmpty(port) || "-1".equals(port)) {
                errorMsg = "port为空";
                break;
            }
            msgId = port;

            method = uri.getPath();
            if (TextUtils.isEmpty(method)) {
                errorMsg = "方法名为空";
                break;
            }
            // Removes every slash, so "/toast" becomes "toast"; a path made only of slashes ends
            // up empty and is rejected.
            method = method.replace("/", "");
            if (TextUtils.isEmpty(method)) {
                errorMsg = "方法名为空";
                break;
            }
            // For setItem, the raw text from the first '{' to the end of the URL is used instead
            // of the parsed query.
            if (TextUtils.equals("setItem", method) && url.contains("{")) {
                // setItem 取从第一个'{'开始的部分作为参数
                int startIndex = url.indexOf("{");
                param = url.substring(startIndex);
            } else {
                param = uri.getQuery();
            }
            // With no query the arguments become "{}", so new JSONObject(args) later still
            // succeeds.
            if (TextUtils.isEmpty(param)) {
                param = "{}";
            }
            checkStep = 1;
            break;
        } while (true);


        if (checkStep == 1) {
            return new String[]{msgId, module, method, param};
        }
        return new String[]{msgId, errorMsg};
    }

    /**
     * Only the first class registered under a name counts, and later calls with that name are
     * ignored; reflection errors are printed and swallowed, which leaves the name unregistered.
     */
    public static void register(String registerName, Class<? extends IBridgeImpl> cls) {
        try {
            if (!exposedMethods.containsKey(registerName)) {
                HashMap<String, Method> executeMethods = getAllMethod(cls);
                exposedMethods.put(registerName, executeMethods);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isRegister(String registerName) {
        return exposedMethods.containsKey(registerName);
    }

    /**
     * Module name to (method name to Method), static and shared by every host in the process.
     */
    public static Map<String, HashMap<String, Method>> exposedMethods = new HashMap<String, HashMap<String, Method>>();

    static HashMap<String, Method> getAllMethod(Class cls) throws Exception {
        HashMap<String, Method> executeMethods = new HashMap<String, Method>();
        for (Method method : cls.getDeclaredMethods()) {
            // public Static
            if (method.getModifiers() == 9) {
                String name = method.getName();
                if (name != null) {
                    Class params[] = method.getParameterTypes();
                    // The first parameter's type is not checked, so it can be a host or a card
                    // view; the second must be one of the three web view types, followed by
                    // JSONObject and Callback.
                    if (params != null && params.length == 4) {
                        if ((params[1] == WebView.class || params[1] == android.webkit.WebView.class
                                || params[1] == EJSWebView.class)
                                && params[2] == JSONObject.class && params[3] == Callback.class) {
                            // Keyed by name alone, so when two overloads both match, only one of
                            // them is kept.
                            executeMethods.put(name, method);
                        }
                    }
                }
            }
        }

        return executeMethods;
    }

    /**********************************
     * 一些公用变量或方法
     ***************************************/
    public static final String EJS_SCHEME = "EpointJSBridge";
}

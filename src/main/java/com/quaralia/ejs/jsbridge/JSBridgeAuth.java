/*
 * Gates and routes JavaScript bridge calls for one web page. callJava splits the incoming URL,
 * checks the page's permission state, picks a module table from this instance's registrations or
 * the shared JSBridge table, and hands the call to JSBridge.callAndroidAPI. Per-instance state is
 * the registered module map, the registered URL and the auth flag set through setAuthSuccess. The
 * static apiPortMap holds callback names keyed by callback id until getPortCallBackFunc takes them
 * out.
 */
package com.quaralia.ejs.jsbridge;

import android.text.TextUtils;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.application.ImageOptions;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.view.Epth5Host;
import com.quaralia.ejs.view.EJSFragmentHost;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class JSBridgeAuth {
    /**
     * Shared by all instances and created lazily on the first add; each entry maps a callback id
     * to a callback function name.
     */
    private static Map<String, String> apiPortMap;
    // 已注册的api
    private Map<String, HashMap<String, Method>> exposedMethods = new HashMap<>();
    //注册的url
    private String registerUrl;
    // 鉴权是否通过
    private boolean authSuccess = false;
    //鉴权功能是否启用
    private boolean authEnable =  "1".equals(ImageOptions.getApplication().getString(R.string.ejs_auth_enable));
    /**
     * Empty port values are dropped, so a later lookup for that id returns an empty string.
     */
    private static synchronized void addApiPort(String apiName,String port){
        if(apiPortMap==null){
            apiPortMap= new HashMap<>();
        }
        if(!TextUtils.isEmpty(port)){
            apiPortMap.put(apiName,port);
        }
    }
    /**
     * Returns true when the auth check applies: for a null bean, a URL with no parsable host, an
     * empty domain list, or a host not in that list. Only an exact host match with an entry
     * exempts the page.
     */
    private boolean ejsAuthEnable(EJSBean ejsBean){
        if (ejsBean==null){
            return true;
        }else {
            String domain = getDomain(ejsBean.pageUrl);
            if (TextUtils.isEmpty(domain)){
                return true;
            }else {
                String[] authorizeDomains = AppConfig.getInstance().getAuthorizeDomains();
                if (authorizeDomains==null||authorizeDomains.length==0){
                    return true;
                }
                for (String authorizeDomain : authorizeDomains) {
                    if (TextUtils.equals(authorizeDomain,domain)){
                        return false;
                    }
                }
                return true;
            }
        }
    }

    
    /**
     * A missing field, null JSON or a parse error yields an empty string; non-string values are
     * turned into text with String.valueOf.
     */
    private static synchronized String getCallBackFunc(String params){
        try {
            Gson gson = new Gson();
            Map map = gson.fromJson(params, new TypeToken<Map<String, Object>>() {
            }.getType());
            Object callbackFunc = map == null ? null : map.get("callbackFunc");
            return callbackFunc == null ? "" : String.valueOf(callbackFunc);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    private String getDomain(String url){
        if (!TextUtils.isEmpty(url)){
            try {
                URL parsedUrl = new URL(url);
                return parsedUrl.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * One-shot lookup: a stored name is returned and removed, so a second call for the same id
     * returns an empty string.
     */
    static synchronized String getPortCallBackFunc(String apiName) {
        if ((apiPortMap == null) || (!apiPortMap.containsKey(apiName))) {
            return "";
        }
        String callBackFunc = apiPortMap.get(apiName);
        if (TextUtils.isEmpty(callBackFunc)) {
            return "";
        }
        apiPortMap.remove(apiName);
        return callBackFunc;

    }
    /**
     * 解析URL，获取Javascript中调用java的方法并执行
     */
    public String callJava(EJSFragmentHost ejsFragmentHost, String url) {
        if (ejsFragmentHost == null||ejsFragmentHost.getEjsWebView() == null) {
            return "EJSContainert is null";
        }
        // 解析出方法以及参数
        String[] parsedUrl = JSBridge.parseUrl(url);
        String callbackId = parsedUrl[0];
        Callback ioCallback = new Callback(callbackId, ejsFragmentHost.getEjsWebView());

        // Fewer than four parts means parsing failed, and the second element is reported as the
        // failure message.
        if (parsedUrl.length < 4) {
            ioCallback.applyFail(parsedUrl[1]);
            return parsedUrl[1];
        }
        final String clazzName = parsedUrl[1];
        final String startupMessage = parsedUrl[2];
        String para = parsedUrl[3];
        // A call is refused only when the page is not exempted by domain, the method is not in the
        // public API table, auth is enabled by the resource flag and auth has not been marked
        // successful.
        if (ejsAuthEnable(ejsFragmentHost.getEJSBean())&&!JSBridge.publicExposedApi.containsKey(clazzName + "." + startupMessage)) {
            if(authEnable){
                if(!authSuccess){
                    ioCallback.applyFail("没有权限，请先调用event.config进行鉴权");
                    return "没有权限，请先调用event.config进行鉴权";
                }
            }
        }
        Map<String, HashMap<String, Method>> methodsMap = null;
        // Modules registered on this instance take precedence over same-named modules in the
        // shared JSBridge table.
        if (exposedMethods.containsKey(clazzName)) {
            methodsMap = exposedMethods;
        } else if (JSBridge.exposedMethods.containsKey(clazzName)) {
            methodsMap = JSBridge.exposedMethods;
        }
        // This runs before the registration check, so in an Epth5Host a navigator call gets this
        // message even when the module is unregistered; the name match ignores case.
        if (ejsFragmentHost instanceof Epth5Host) {
            if ("navigator".equals(clazzName.toLowerCase())) {
                String msg = "小程序环境下，调用模块或API无法使用";
                ioCallback.applyFail(msg);
                return msg;
            }
        }
        if (methodsMap == null) {
            String msg = clazzName + "未注册";
            ioCallback.applyFail(msg);
            return msg;
        } else {
            // The substring test ignores case but getCallBackFunc reads only the exact key
            // callbackFunc, so other spellings store nothing.
            if (para.toLowerCase().contains("callbackfunc")){
                addApiPort(parsedUrl[0],getCallBackFunc(para));
            }
            return JSBridge.callAndroidAPI(methodsMap, ejsFragmentHost, clazzName, startupMessage, para, ioCallback);
        }
    }

    public Map<String, HashMap<String, Method>> getRegistApi() {
        return exposedMethods;
    }

    public boolean isAuthEnable(EJSBean ejsBean) {
        return authEnable&&ejsAuthEnable(ejsBean);
    }

    public boolean isAuthSuccess() {
        return authSuccess;
    }

    /**
     * True only when the page URL equals the one given to setRegisterUrl and the module was
     * registered on this instance.
     */
    public boolean isRegister(String pageUrl, String className) {
        return (TextUtils.equals(registerUrl, pageUrl) && exposedMethods.containsKey(className));
    }

    /**
     * 注册模块
     *
     * @param name        模块名，JS中利用这个名字来访问该模块
     * @param clazz 本地实现接口的类的名字
     */
    public void register(String name, Class<? extends IBridgeImpl> clazz) {
        try {
            // A name already registered keeps its first method table; reflection failures are only
            // printed, leaving the name unregistered.
            if (!exposedMethods.containsKey(name)) {
                HashMap<String, Method> methodsMap = JSBridge.getAllMethod(clazz);
                exposedMethods.put(name, methodsMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setAuthSuccess(boolean authSuccess) {
        this.authSuccess = authSuccess;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public void unRegister() {
        authSuccess = false;
        registerUrl = null;
        exposedMethods.clear();
        exposedMethods = null;
    }


}

/*
 * Sets up the app process and guards logged-in sessions with a fingerprint or gesture lock. In a
 * secondary process, onCreate only starts push notices. In the main process it installs the crash
 * handler, an OkDownload singleton with its own HTTP connections, a signing-certificate check, the
 * player and the plugin manager. The base class's foreground and activity-start callbacks drive
 * the lock check, which reads the activity stack kept by BaseApplication and the time the app was
 * last active. quitLogin closes plugin sessions through PluginManager and returns to the login
 * screen.
 */
package com.quaralia.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.quaralia.app.crash.CrashHandler;
import com.quaralia.app.view.ChangePwdActivity;
import com.quaralia.app.view.LoginActivity;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.core.common.alert.AlertBuilder;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.AppInfoUtil;
import com.quaralia.core.net.OkHttpConnection;
import com.quaralia.core.net.SslHelper;
import com.quaralia.core.util.reflect.ReflectUtil;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.component.lockfinger.activity.FingerLoginActivity;
import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;
import com.quaralia.ui.lock.finger.util.FingerLoginChecker;
import com.quaralia.ui.lock.gesture.util.GestureLoginChecker;
import com.quaralia.workplatform.dld.shanghai.R;
import com.huawei.holosens.base.BaseApplication;
import com.huawei.holosens.utils.JniUtil;
import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.OkDownload;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AppApplication extends BaseApplication {
    static {
        // Loaded once when the class is first used, so the native library is in place before any
        // of onCreate runs.
        System.loadLibrary("jvplay");
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Processes other than the main one only need push notices. Returning here keeps crash
        // handling, downloads, the player and plugins in the main process only.
        if (!isMainProcess()) {
            // 初始化插件推送
            initNoticePush();
            return;
        }

        /***********异常捕获***********/
        CrashHandler.getInstance().init();
        /***********异常捕获***********/

        DownloadConnection.Factory factory = new DownloadConnection.Factory() {
            @Override
            public DownloadConnection create(String s) throws IOException {
                // Each download connection gets a freshly built client with 20 s to connect, 30 s
                // per read, and the socket factory and hostname verifier taken from SslHelper.
                OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                builder.connectTimeout(20L, TimeUnit.SECONDS);
                builder.readTimeout(30L, TimeUnit.SECONDS);
                builder.sslSocketFactory(SslHelper.getSocketFactory());
                builder.hostnameVerifier(SslHelper.getHostnameVerifier());
                OkHttpClient okHttpClient = builder.build();
                return new OkHttpConnection(okHttpClient, s);
            }
        };
        OkDownload.Builder builder = new OkDownload.Builder(this);
        builder.connectionFactory(factory);
        // OkDownload keeps one global instance, and setting it early in onCreate makes every later
        // download go through the factory above.
        OkDownload.setSingletonInstance(builder.build());

        // Compares the certificate MD5 expected in resources with the one of the installed
        // package, ignoring case. On a mismatch the process exits at once, before the player and
        // plugins start.
        if (!TextUtils.equals(getString(R.string.jks_md5).toLowerCase(), AppInfoUtil.getSignatureMd5(this).toLowerCase())) {
            System.exit(0);
        }
        com.blankj.utilcode.util.Utils.init(this);
        // 播放器初始化
        JniUtil.holosensPlayerInit(BaseApplication.getInstance());
        // Both player lookups are emptied right after the player is initialised, so they start out
        // empty and in step with each other.
        BaseApplication.getInstance().playerIdWindowMap.clear();
        JniUtil.windowPlayerIdMap.clear();
        PluginManager.getInstance().init(this);
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // The background warning alert is built only on devices below Android 5.0, and only when
        // the top activity is the login or password-change screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Activity activity = getStackTopActivity();
            if (activity instanceof LoginActivity || activity instanceof ChangePwdActivity) {
                AlertBuilder alertBuilder = new AlertBuilder(this);
                alertBuilder.setTitle(getString(R.string.warn_background));
                alertBuilder.setMessage(getString(R.string.warn_background));
                alertBuilder.setAppName(AppInfoUtil.getAppName(this));
                alertBuilder.setButton(0, "2");
            }
        }
    }

    @Override
    public void onForeground(Activity activity, boolean creating) {
        super.onForeground(activity, creating);
        AppInfoUtil.refreshAppInfo(activity);
        // Skipped while the activity is being created and when no user is logged in. Otherwise the
        // lock check gets the base class's last active time to decide whether a lock screen is
        // due.
        if (!creating && AppConfig.getInstance().isLoggedIn()) {
            checkLockOnResume(activity, getLastActiveTime());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Boolean isForeground;
        // Read before super.onActivityStarted, so the value reflects the state before the base
        // class handles this start.
        isForeground = isAppForeground();
        super.onActivityStarted(activity);
        // Runs only when a lock is on. The gesture lock counts as on when the cached value under
        // its key is the string 1.
        if (isForeground && (FingerLoginChecker.isEnabled() || "1".equals(CacheUtil.get(GestureLoginChecker.getGesturePwdKey())))) {//是否开启了指纹登录或者手势登录
            List<Activity> stackActivityList = BaseApplication.getInstance().getStackActivityList();
            Activity stackActivity = null;
            List<Activity> lockActivityList = new ArrayList<>();
            // Needs at least two activities. The second from the top is examined, and every
            // fingerprint or gesture lock screen anywhere in the stack is collected for closing.
            if (stackActivityList != null && stackActivityList.size() >= 2) {
                stackActivity = stackActivityList.get(stackActivityList.size() - 2); // 加锁页面关闭后，将要显示的页面
                for (Activity stackActivity1 : stackActivityList) {
                    String className = stackActivity1.getClass().getName();
                    if (TextUtils.equals(className, FingerLoginActivity.class.getName()) || TextUtils.equals(className, GestureLoginActivity.class.getName())) {
                        lockActivityList.add(stackActivity1);
                    }
                }
            }
            try {
                // With fewer than two activities, stackActivity is still null, so this throws and
                // the catch ends the method with nothing changed.
                String currentClassName = stackActivity.getClass().getName();
                // An activity without the mainClassName extra counts as reached directly. Only
                // then, and only if that activity is itself a lock screen, are the lock screens
                // rebuilt.
                boolean deepLink = !stackActivity.getIntent().hasExtra("mainClassName");
                Boolean outLogin = deepLink && (TextUtils.equals(currentClassName, FingerLoginActivity.class.getName()) || TextUtils.equals(currentClassName, GestureLoginActivity.class.getName()));
                if (outLogin) {
                    // All collected lock screens are finished and new ones started. If both locks
                    // are on, both screens are started, fingerprint first.
                    for (Activity activity1 : lockActivityList) {
                        activity1.finish();
                    }
                    if (FingerLoginChecker.isEnabled()) {
                        FingerLoginActivity.go(activity);
                    }
                    if ("1".equals(CacheUtil.get(GestureLoginChecker.getGesturePwdKey()))) {
                        GestureLoginActivity.go(activity);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }


    private void initNoticePush() {
        // The push setup method is looked up by class and method name at run time through
        // ReflectUtil and called with this application as its one argument.
        String className = "com.quaralia.ccim.plugin.ApplicationLogic";
        String methodName = "initNoticePushManage";
        ReflectUtil.invokeMethod(className, methodName, new Class[]{Application.class}, new Object[]{this});
    }

    /**
     * 判断是否需要显示锁屏页面
     */
    public static void checkLockOnResume(Context context, long lastActiveTime) {
        // Uses the same second-from-top pick as onActivityStarted. With fewer than two activities,
        // stackActivity stays null and the short-absence branches do nothing.
        List<Activity> stackActivities = getInstance().getStackActivityList();
        Activity stackActivity = null;
        if (stackActivities != null && stackActivities.size() >= 2) {
            stackActivity = stackActivities.get(stackActivities.size() - 2); // 加锁页面关闭后，将要显示的页面
        }
        // Fingerprint wins when both locks are on; the gesture branch is reached only if
        // fingerprint is off.
        if (FingerLoginChecker.isEnabled()) {//是否开启了指纹登录
            long backgroundMaxTime = 30000; //最大的后台时间，超过需要输入指纹验证
            // Time since the app was last active, in ms. For example, 45000 ms away gives 45000 >
            // 30000 and the lock screen opens, while 10000 ms falls to the else branch.
            long time = System.currentTimeMillis() - lastActiveTime;
            if (time > backgroundMaxTime) {
                //跳转到指纹登录界面
                FingerLoginActivity.go(context);
            } else {
                if (stackActivity != null) {
                    String className = stackActivity.getClass().getName();
                    if (TextUtils.equals(className, FingerLoginActivity.class.getName())) {
                        // A lock screen already sitting under the top activity is finished and
                        // started again, so it returns to the top instead of staying hidden.
                        stackActivity.finish();
                        FingerLoginActivity.go(context);
                    }
                }
            }
        } else if ("1".equals(CacheUtil.get(GestureLoginChecker.getGesturePwdKey()))) {
            //是否开启了手势登录
            long backgroundMaxTime = 30000; //最大的后台时间，超过需要输入手势验证
            // Applies the same 30000 ms rule as the fingerprint branch, here to the gesture lock.
            long time = System.currentTimeMillis() - lastActiveTime;
            if (time > backgroundMaxTime) {
                //跳转到手势登录界面
                GestureLoginActivity.go(context);
            } else {
                if (stackActivity != null) {
                    String className = stackActivity.getClass().getName();
                    if (TextUtils.equals(className, GestureLoginActivity.class.getName())) {
                        stackActivity.finish();
                        GestureLoginActivity.go(context);
                    }
                }
            }
        }
    }

    @Override
    public void quitLogin(Context context) {
        // Logout runs in a fixed order: SSO token, push registration, cached push token,
        // base-class logout, then the login screen. The IM and MQTT logouts come only after that.
        if (AppConfig.getInstance().isModuleEnabled("sso")) {
            // 取消登录状态中的免登录相关数据
            Map<String, String> param = new HashMap<>();
            param.put("method", "cancelToken");
            PluginManager.getInstance().invoke(context, "sso.provider.serverOperation", param, null);
        }
        if (AppConfig.getInstance().isModuleEnabled("epointpush")) {
            // 注销本机设备的服务器推送注册
            Map<String, String> param = new HashMap<>();
            param.put("method", "unRegisterPush");
            param.put("issqueezed", "1");
            // Unregisters with the application context rather than the caller's context, and
            // passes issqueezed as the string 1.
            PluginManager.getInstance().invoke(getApplicationContext(), "epointpush.provider.operation", param, null);
        }

        // The stored push token is blanked whichever modules are enabled.
        CacheUtil.put("epointPushToken", "");
        super.quitLogin(context);
        AppInfoUtil.refreshAppInfo(context);
        // 跳转到登录页面
        LoginActivity.goNewTask(context, true);

        // Only one IM module is logged out: the first enabled of qim, fastmsg and ccim, checked in
        // that order.
        String module = null;
        if (AppConfig.getInstance().isModuleEnabled("qim")) {
            module = "qim";
        } else if (AppConfig.getInstance().isModuleEnabled("fastmsg")) {
            module = "fastmsg";
        } else if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            module = "ccim";
        }
        // 退出IM服务
        if (module != null) {
            Map<String, String> param = new HashMap<>();
            param.put("method", "logout");
            // Unlike the other plugin calls, this uses the overload that takes module, provider
            // name and operation as separate arguments.
            PluginManager.getInstance().invoke(context, module, "provider", "serverOperation", param, null);
        }
        if (AppConfig.getInstance().isModuleEnabled("message")) {
            Map<String, String> param = new HashMap<>();
            param.put("method", "unRegisterMqttPush");
            PluginManager.getInstance().invoke(context, "message.provider.serverOperation", param, null);
        }
    }
}

/*
 * Keeps every created activity in creation order and counts started activities to tell foreground
 * from background, offering both to the rest of the app through the static instance set in
 * onCreate. The lifecycle callbacks registered there maintain this state: created and destroyed
 * events manage the stack, and started and stopped events move the counter, whose passages between
 * 0 and 1 call the empty onForeground and onBackground hooks meant for subclasses.
 */
package com.quaralia.core.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.quaralia.core.app.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用基类：维护页面栈、前后台状态和最后活跃时间
 */
public class FrmApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static FrmApplication instance;

    /**
     * The last element is the top; activities leave only in onActivityDestroyed, so finished but
     * not yet destroyed ones are still listed.
     */
    private final List<Activity> stackActivityList = new ArrayList<>();
    /**
     * Started minus stopped activities; the new screen starts before the old one stops, so A
     * opening B goes 1, 2, 1 and never reaches 0.
     */
    private int startedCount;
    /**
     * Set in onActivityCreated and consumed by the next onActivityStarted, telling onForeground
     * whether the activity coming forward was just created.
     */
    private boolean creating;
    private boolean appKilled;
    /**
     * Starts at construction time and is updated each time the started count falls to 0.
     */
    private long lastActiveTime = System.currentTimeMillis();

    public static FrmApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Finds this process by pid; only a process named exactly as the package counts as main, so a
     * "package:name" process, or a pid not found, gives false.
     */
    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    /**
     * 进程被系统回收后由系统恢复页面时为true：本进程的第一个页面带着保存的状态创建
     */
    public boolean isAppKilled() {
        return appKilled;
    }

    public List<Activity> getStackActivityList() {
        return stackActivityList;
    }

    public Activity getStackTopActivity() {
        return stackActivityList.isEmpty() ? null : stackActivityList.get(stackActivityList.size() - 1);
    }

    public boolean isAppForeground() {
        return startedCount > 0;
    }

    /**
     * 应用最近一次退到后台的时间
     */
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    /**
     * 退出登录：清除登录状态和令牌，关闭所有页面
     */
    public void quitLogin(Context context) {
        AppConfig.getInstance().logout();
        // Iterates a copy because onActivityDestroyed removes entries from the live list.
        for (Activity activity : new ArrayList<>(stackActivityList)) {
            activity.finish();
        }
    }

    /**
     * 应用从后台回到前台
     *
     * @param creating 是否由新创建的页面带到前台
     */
    public void onForeground(Activity activity, boolean creating) {
    }

    public void onBackground() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Decided only when the stack is empty, so later activities restored with saved state do
        // not change it.
        if (stackActivityList.isEmpty()) {
            appKilled = savedInstanceState != null;
        }
        stackActivityList.add(activity);
        creating = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean fromCreate = creating;
        creating = false;
        // The post-increment compares the old count, so only the step from 0 to 1 calls
        // onForeground.
        if (startedCount++ == 0) {
            onForeground(activity, fromCreate);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            lastActiveTime = System.currentTimeMillis();
            onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stackActivityList.remove(activity);
    }
}

/*
 * Tracks the process's activities, once lifecycleCallbacks is registered with the Application:
 * onActivityCreated feeds pushActivity and onActivityDestroyed feeds removeActivity. Three static
 * collections are kept in step: a flat list in creation order, per-task lists keyed by task id,
 * and loader lists keyed by app guid, which only addLoader fills. The first activity recorded sets
 * the main task id in AppConfig. Each push may finish whole non-main tasks to keep the number of
 * tracked tasks bounded. The guid methods look up an app's loaders to test liveness, bring its
 * task forward, close its loaders or finish its task.
 */
package com.quaralia.ejs.web;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaralia.core.app.AppConfig;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.epth5.view.Epth5EJSFragment;
import com.quaralia.ejs.epth5.view.Epth5EJSWebLoader;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.epth5.control.EpthPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityStack {
    /**
     * Only creation and destruction matter here; the other callbacks are left empty on purpose so
     * that just those two events change the shared collections.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any exception from the removal is printed here, so it never propagates out of the
            // destroy callback.
            try {
                ActivityStack.removeActivity(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Every recorded activity in creation order; the last element is what getCurrentActivity
     * returns.
     */
    @NonNull
    public static final List<Activity> activities = new ArrayList<>();
    /**
     * Task id to that task's activities in creation order; removeActivity drops a key once its
     * list becomes empty, so size() counts only tasks that still hold activities.
     */
    @NonNull
    public static final SparseArray<ArrayList<Activity>> activitiesByTask = new SparseArray<>(8);
    /**
     * Filled only by addLoader; removeActivity, hasActiveTask, closeLoaders, finishAppTask and
     * finishAll shrink or clear it.
     */
    @NonNull
    public static final Map<String, List<Epth5EJSWebLoader>> loadersByAppGuid = new HashMap<>();

    //empty; calling it forces the static initialization of this class
    public static void init(){
    }

    /**
     * 压到最底部的 Activity 代表的 ejs 应用将被关闭
     */
    public static void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // 进程的第一个 Activity 所在的任务为主任务
        if (activities.isEmpty()) {
            // This runs only when the flat list is empty: for the process's first activity, and
            // again for the first one after finishAll clears everything.
            AppConfig.getInstance().setMainTaskId(activity.getTaskId());
        }
        activities.add(activity);
        // 记录任务与 Activity
        int taskId = activity.getTaskId();
        ArrayList<Activity> activityList = activitiesByTask.get(taskId);
        // A task seen for the first time gets a fresh list; the put below stores it, and for an
        // existing list it just rewrites the same reference.
        if (activityList == null){
            activityList = new ArrayList<>();
        }
        activityList.add(activity);
        activitiesByTask.put(taskId,activityList);
        // Trimming runs after the new activity is recorded, so the count it checks includes this
        // activity's task.
        trimActivityStack();
    }


    public static void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // List.remove(Object) drops only the first equal entry.
        activities.remove(activity);
        // 移除任务与 Activity
        int taskId = activity.getTaskId();
        ArrayList<Activity> activityList = activitiesByTask.get(taskId);
        if (activityList != null) {
            activityList.remove(activity);
            // Removing the empty entry keeps trimActivityStack's task count accurate.
            if (activityList.isEmpty()) {
                activitiesByTask.remove(taskId);
            }
        }

        //移除掉loadersByAppGuid
        if (activity instanceof Epth5EJSWebLoader){
            Epth5EJSWebLoader webLoader = (Epth5EJSWebLoader) activity;
            EJSFragment ejsFragment = webLoader.fragment;
            // Fast path: the guid is read through fragment, presenter, bean and uri bean, and any
            // null link falls through to the full scan below.
            if (ejsFragment instanceof Epth5EJSFragment){
                EpthPresenter presenter = ((Epth5EJSFragment) ejsFragment).getEpthPresenter();
                if (presenter != null){
                    Epth5Bean epth5Bean = presenter.epth5Bean;
                    if (epth5Bean != null){
                        Epth5UriBean epth5UriBean = epth5Bean.epth5UriBean;
                        if (epth5UriBean != null){
                            String appguid = epth5UriBean.getAppguid();
                            List<Epth5EJSWebLoader> webLoaders = loadersByAppGuid.get(appguid);
                            if (webLoaders != null){
                                webLoaders.remove(webLoader);
                                if (webLoaders.isEmpty()){
                                    loadersByAppGuid.remove(appguid);
                                }
                                // Once a list exists for the guid the method returns, whether or
                                // not this loader was actually in it.
                                return;
                            }
                        }
                    }
                }
            }
            //移除失败的情况下，执行下面的逻辑
            for (String appguid : loadersByAppGuid.keySet()) {
                List<Epth5EJSWebLoader> webLoaders = loadersByAppGuid.get(appguid);
                if (webLoaders.remove(activity)){
                    if (webLoaders.isEmpty()){
                        loadersByAppGuid.remove(appguid);
                    }
                    // Returning right after a possible map removal stops the loop before it could
                    // iterate the modified key set again.
                    return;
                }
            }
        }
    }

    public static Activity getCurrentActivity() {
        // Callers need at least one recorded activity; with an empty list this calls get(-1) and
        // throws IndexOutOfBoundsException.
        return activities.get(activities.size() - 1);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            // Already-finishing activities are skipped so finish is not requested twice.
            if (activity == null || activity.isFinishing()) {
                continue;
            }
            if (activity instanceof EJSWebLoader) {
                ((EJSWebLoader) activity).finishWithTransition();
            } else {
                activity.finish();
            }
        }
        // Clearing right away is fine because finish does not destroy synchronously; the later
        // destroy callbacks then find nothing to remove.
        activities.clear();
        activitiesByTask.clear();
        loadersByAppGuid.clear();
    }

    public static void addLoader(String appGuid, Epth5EJSWebLoader loader) {
        List<Epth5EJSWebLoader> loaders = loadersByAppGuid.get(appGuid);
        // Duplicates are not checked, so adding the same loader twice stores it twice.
        if (loaders == null) {
            loaders = new ArrayList<>();
        }
        loaders.add(loader);
        loadersByAppGuid.put(appGuid, loaders);
    }

    /**
     * 激活ejs内应用对应的最底层Activity
     * 即应用创建的第一个Activity
     *
     * @param appGuid ejs内应用guid
     * @return 激活是否成功。
     */
    public static boolean activateTask(String appGuid) {
        // Only succeeds when some loader is alive and its first loader's task can be moved
        // forward.
        if (hasActiveTask(appGuid)) {
            return bringTaskToFront(appGuid);
        } else {
            return false;
        }
    }

    /**
     * 判断ejs内应用对应的最底层Activity是否在内存中存活
     *
     * @param appGuid ejs内应用guid
     * @return 是否有存活的Activity。
     */
    public static boolean hasActiveTask(String appGuid) {
        List<Epth5EJSWebLoader> webLoaders = loadersByAppGuid.get(appGuid);
        if (webLoaders != null && webLoaders.size() > 0) {
            // Loaders are checked in insertion order: with [A with task id -1, B alive] the whole
            // guid entry is dropped and false returned, while with [A not alive on task 5, B
            // alive] the result is true.
            for (Epth5EJSWebLoader loader : webLoaders) {
                if (loader.getTaskId() == -1) {
                    loadersByAppGuid.remove(appGuid);
                    return false;
                }

                if (loader.isRamAlive()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将应用第一个Loader所在的任务移到前台
     */
    public static boolean bringTaskToFront(String appGuid) {
        List<Epth5EJSWebLoader> loaders = loadersByAppGuid.get(appGuid);
        if (loaders != null && loaders.size() > 0) {
            // The first loader added for the guid decides which task is moved.
            Epth5EJSWebLoader firstLoader = loaders.get(0);
            int taskId = firstLoader.getTaskId();
            if (taskId == -1) {
                return false;
            }

            // The flat activity list must not be empty here, or getCurrentActivity throws.
            ActivityManager am = (ActivityManager) getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);

            if (am != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    am.moveTaskToFront(taskId, 1);
                    return true;
                }
            }
        }
        // Also reached when no loaders exist, the ActivityManager is null, or the device is below
        // Lollipop.
        return false;
    }

    /**
     * 关闭应用对应的全部Loader
     */
    public static void closeLoaders(String appGuid) {
        List<Epth5EJSWebLoader> webLoaders = loadersByAppGuid.get(appGuid);
        // The entry is removed before finishing, so the loaders' later destroy callbacks no longer
        // find this guid.
        loadersByAppGuid.remove(appGuid);
        if (webLoaders != null) {
            for (Epth5EJSWebLoader loader : webLoaders) {
                loader.finishWithTransition();
            }
        }
    }

    public static void finishAppTask(String appGuid){
        List<Epth5EJSWebLoader> webLoaders = loadersByAppGuid.get(appGuid);
        if (webLoaders != null && webLoaders.size() > 0) {
            // Below Lollipop nothing happens and the guid entry stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loadersByAppGuid.remove(appGuid);
                // finishAndRemoveTask finishes every activity in the first loader's task, not just
                // that loader.
                webLoaders.get(0).finishAndRemoveTask();
            }
        }
    }

    @Nullable
    public static Activity getTopActivityForTask(int taskId) {
        // This local list shadows the static activities field.
        ArrayList<Activity> activities = activitiesByTask.get(taskId);
        if (activities != null && activities.size() > 0){
            // The last activity added to the task, or null when the task has none recorded.
            return activities.get(activities.size() - 1);
        }else{
            return null;
        }
    }

    /**
     * 裁剪最多容纳6个（当前+5个后台）。
     */
    private static void trimActivityStack() {
        int taskCount = activitiesByTask.size();
        if (taskCount > 6) {
            // With 7 tasks this gives 1 task to close and with 8 it gives 2, which brings the
            // count back to 6.
            int needRemove = taskCount - 5 - 1;
        for (int i = 0; i < taskCount && needRemove > 0; i++){
            // SparseArray indexes keys in ascending order, so lower task ids are closed first and
            // the main task is never chosen.
            if (AppConfig.getInstance().getMainTaskId() != activitiesByTask.keyAt(i)) {
                ArrayList<Activity> activities = activitiesByTask.valueAt(i);
                if (activities != null){
                    // Finishing the first, bottom activity with finishAndRemoveTask removes the
                    // whole task; otherwise each activity is finished one by one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !activities.isEmpty()) {
                        Activity activity = activities.get(0);
                        activity.finishAndRemoveTask();
                    } else {
                        for (Activity activity : activities) {
                            if (activity instanceof EJSWebLoader) {
                                ((EJSWebLoader) activity).finishWithTransition();
                            } else {
                                activity.finish();
                            }
                        }
                    }
                    // The task key is dropped at once, while the finished activities leave the
                    // flat list only when their destroy callbacks run.
                    activitiesByTask.remove(activitiesByTask.keyAt(i));
                    needRemove--;
                }
            }
        }
        }
    }

}

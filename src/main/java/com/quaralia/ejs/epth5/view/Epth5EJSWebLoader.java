/*
 * Hosts one EJS web page in its own task. go starts it with the page bean, initBean restores that
 * bean and an optional Epth5Bean from saved state or the intent, and addFragment hands both to the
 * EJSFragment. onCreate works out the ramAlive flag. onResume uses that flag to check that the
 * main task still has activities; if it has none, it warns the user and, after a delay on the
 * lazily made handler, closes everything. finish is overridden so that closing either sends the
 * task to the back or finishes with a transition, depending on the fragment's presenter.
 */
package com.quaralia.ejs.epth5.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.Logger;
import com.quaralia.ejs.R;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.epth5.control.EpthPresenter;
import com.quaralia.ejs.web.ActivityStack;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.widget.dialog.DialogUtil;

import java.util.ArrayList;

public class Epth5EJSWebLoader extends EJSWebLoader {
    /**
     * Decides whether onResume watches the main task; it is set in onCreate and only read after
     * that.
     */
    private boolean ramAlive = true;
    /**
     * Made on demand by getHandler; onDestroy drops any callbacks still pending on it.
     */
    private Handler handler = null;

    private Epth5Bean epth5Bean;

    public static void go(Context context, EJSBean ejsBean) {
        Intent intent = new Intent(context, Epth5EJSWebLoader.class);
        // From API 21 these two flags open the page as a separate document task, so it shows on
        // its own in recents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("bean", ejsBean);
        context.startActivity(intent);
    }

    @Override
    public void initBean(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated page keeps the bean it was restored
        // with.
        if (savedInstanceState != null && savedInstanceState.containsKey("bean")) {
            bean = (EJSBean) savedInstanceState.getSerializable("bean");
        } else if (getIntent().hasExtra("bean")) {
            bean = (EJSBean) getIntent().getSerializableExtra("bean");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("epth5bean")) {
            epth5Bean = (Epth5Bean) savedInstanceState.getSerializable("epth5bean");
        } else if (getIntent().hasExtra("epth5bean")) {
            epth5Bean = (Epth5Bean) getIntent().getSerializableExtra("epth5bean");
        }

        // Only bean is required; a missing epth5Bean stays null and is passed to the fragment as
        // null.
        if (bean == null) {
            toast(getString(R.string.status_data_error));
            finish();
        }
    }

    @Override
    public void addFragment(int id) {
        fragment = EJSFragment.create(bean, epth5Bean);
        getSupportFragmentManager().beginTransaction()
                .add(id, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a page bean there is no URL to parse, so setup stops here.
        if (bean == null) {
            return;
        }
        pageControl.setSlideCloseEnabled(false);

        Epth5UriBean uriBean = Epth5UriBean.parse(bean.pageUrl);
        // Defaults to isTaskRoot() when the intent has no isRAMAlive extra, and a debug URL always
        // forces it off; for example, a root page with no extra and a debug URL gives false.
        ramAlive = getIntent().getBooleanExtra("isRAMAlive", isTaskRoot());
        if (uriBean != null) {
            ramAlive = ramAlive && !uriBean.isDebug();
            // 进场动画
            overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
        }

        if (isRamAlive()) {
            Logger.logDebug("xyz_" + "当前的taskId：" + getTaskId());
            if (uriBean != null) {
                Logger.logDebug("xyz_" + "当前的appid：" + uriBean.getAppguid());
            }
        }
    }

    @Override
    public void finish() {
        // 滑出动画
        overridePendingTransition(R.anim.frm_epth5_slide_in_from_bottom, R.anim.frm_epth5_slide_out_to_bottom);
        // With no fragment there is no presenter to ask, so the page finishes at once.
        if (fragment == null) {
            finishWithTransition();
            return;
        }
        // If the control is not an EpthPresenter, no branch runs and the activity stays open.
        if (fragment.getWebloaderControl() instanceof EpthPresenter) {
            EpthPresenter presenter = (EpthPresenter) fragment.getWebloaderControl();
            // In both closing branches, a true result from interceptClose cancels the close.
            if (presenter.isFromTaskRoot()) {
                if (!fragment.getWebloaderControl().interceptClose()) {
                    finishWithTransition();
                }
            } else {
                // While the app's task is still active, the activity is not finished: the stack is
                // reset and the whole task moves to the back.
                if (ActivityStack.hasActiveTask(presenter.epth5Bean.epth5UriBean.getAppguid())) {
                    ActivityStack.init();
                    moveTaskToBack(true);
                } else {
                    if (!fragment.getWebloaderControl().interceptClose()) {
                        finishWithTransition();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed finishAll posted by onResume so it cannot run after this activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public boolean isRamAlive() {
        return ramAlive;
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (ramAlive) {
            // An absent or empty list for the main task id means the main app stack is gone; the
            // user sees a prompt, and 3000 ms later every activity in ActivityStack is finished.
            ArrayList<Activity> bindedFrmList = ActivityStack.activitiesByTask.get(AppConfig.getInstance().getMainTaskId());
            if (bindedFrmList == null || bindedFrmList.isEmpty()) {
                DialogUtil.show(this, getString(R.string.prompt), getString(R.string.epth5_main_stack_dead_tip));
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStack.finishAll();
                    }
                }, 3000);
            }
        }
    }

    /**
     * Synchronized lazy creation; new Handler() binds to the calling thread's Looper, which is the
     * main thread when reached from onResume.
     */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }


}

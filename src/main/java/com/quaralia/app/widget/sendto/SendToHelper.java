/*
 * A single process-wide holder for the shared file path and the chat module that delivers it. The
 * constructor picks the first enabled module in the order qim, fastmsg, ccim, and leaves chatType
 * empty if none is enabled. SendToPresenter passes chatType and filePath to the plugin call, and
 * launchIm hands the path to the app's launch screen.
 */
package com.quaralia.app.widget.sendto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.app.AppConfig;
import com.quaralia.core.app.AppInfoUtil;

import java.util.List;

public class SendToHelper {
    public String filePath = "";
    public String chatType = "";
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully
     * constructed object to other threads.
     */
    private static volatile SendToHelper instance;


    public SendToHelper() {
        if (AppConfig.getInstance().isModuleEnabled("qim")) {
            chatType = "qim";
        } else if (AppConfig.getInstance().isModuleEnabled("fastmsg")) {
            chatType = "fastmsg";
        } else if (AppConfig.getInstance().isModuleEnabled("ccim")) {
            chatType = "ccim";
        }
    }

    public static SendToHelper getInstance() {
        if (instance == null) {
            synchronized (SendToHelper.class) {
                if (instance == null) {
                    instance = new SendToHelper();
                }
            }
        }
        return instance;
    }

    /**
     * context must be an Activity, because it is cast and finished at the end, even when starting
     * the launch intent threw.
     */
    public void launchIm(Context context) {
        List<Activity> allActivity = FrmApplication.getInstance().getStackActivityList();
        // Every activity on the application's stack is finished before the launch intent is
        // started.
        for (Activity fragmentBaseActivity : allActivity) {
            fragmentBaseActivity.finish();
        }
        try {
            Intent intent = AppInfoUtil.getLaunchIntent(context);
            // The launch screen receives the stored path under the sendto_sendfileurl extra.
            intent.putExtra("sendto_sendfileurl", filePath);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Activity) context).finish();
    }

    public Boolean hasFilePath() {
        return !TextUtils.isEmpty(filePath);
    }

    public void clearFilePath() {
        filePath = "";
    }
}

/*
 * Shows an overlay with caller info during a call and removes it when the phone goes idle. Each
 * start command records the phone state from the intent; the first one also starts a single-thread
 * task that every 500 ms re-shows the overlay if it is gone and, once the state is idle, hides it
 * and stops the service, whose onDestroy then stops the task. UI work is handed to a Handler made
 * on the service's main thread because the task runs on a pool thread.
 */
package com.quaralia.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.quaralia.app.overlay.OverlayToast;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 弹窗服务类
 */
public class PhoneService extends Service {

    private ScheduledThreadPoolExecutor scheduler;

    private Handler handler = new Handler();

    /**
     * volatile because start commands write it on the main thread while the scheduled task reads
     * it on its own thread.
     */
    private volatile int phoneState = TelephonyManager.CALL_STATE_IDLE;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
        if (OverlayToast.isShowing()) {
            OverlayToast.hide(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String info = "";
        if (intent != null) {
            phoneState = intent.getIntExtra("phoneState", TelephonyManager.CALL_STATE_IDLE);
        }

        if (phoneState == TelephonyManager.CALL_STATE_RINGING) {
            // 来电响铃时取来电信息
            if (intent != null) {
                info = intent.getStringExtra("info");
            }
        }

        if (scheduler == null) {
            // Only the info from the start that creates the scheduler is shown; later starts
            // change phoneState but not the text.
            String infoCopy = info;
            scheduler = new ScheduledThreadPoolExecutor(1);
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (!OverlayToast.isShowing()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                OverlayToast.show(getApplicationContext(), infoCopy);
                            }
                        });
                    }

                    //空闲时隐藏弹窗并停止服务
                    if (phoneState == TelephonyManager.CALL_STATE_IDLE) {
                        // Idle stays idle until another start command arrives, so this may be
                        // posted on several ticks before the service is destroyed.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                OverlayToast.hide(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), PhoneService.class);
                                getApplicationContext().stopService(intent);
                            }
                        });
                    }
                }
            }, 0, 500, TimeUnit.MILLISECONDS);
        }

        return super.onStartCommand(intent, flags, startId);
    }
}

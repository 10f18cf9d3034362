/*
 * Drives a repeating report loop on a main-thread Handler. Each start command restarts the loop,
 * and each run reports once and schedules the next run REPORT_INTERVAL later. onDestroy removes
 * the pending run, which ends the loop.
 */
package com.quaralia.dld.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.dld.api.DLDApiCall;
import com.quaralia.dld.bean.GPS;
import com.quaralia.dld.util.GPSUtil;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 主界面期间运行的服务：每隔 REPORT_INTERVAL 把当前位置上报（reportmaproute）；GPS 未打开时
 * 在 EventBus 上发出字符串 "DLDMainService"，由 DLDMainActivity 提示打开定位。
 */
public class DLDMainService extends Service {
    /**
     * 5 × 60 × 1000 = 300000 ms, five minutes between reports.
     */
    public static final long REPORT_INTERVAL = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DLDApiCall apiCall = new DLDApiCall();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            reportLocation();
            handler.postDelayed(this, REPORT_INTERVAL);
        }
    };

    public static void startMainService(Context context) {
        context.startService(new Intent(context, DLDMainService.class));
    }

    public static void closeMainService(Context context) {
        context.stopService(new Intent(context, DLDMainService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing before posting keeps repeated startService calls from running several
        // overlapping loops.
        handler.removeCallbacks(report);
        handler.post(report);
        return START_STICKY;
    }

    private void reportLocation() {
        if (!GPSUtil.isGpsEnabled(this)) {
            EventBus.getDefault().post("DLDMainService");
            // Returning early skips only this report. The loop keeps rescheduling, so the event is
            // posted again every interval while GPS stays off.
            return;
        }
        GPS gps = GPSUtil.getGPS(this);
        // No location fix, or a null call from the API helper, skips the request without any
        // error. Longitude is passed before latitude.
        Call<ResponseBody> call = gps == null ? null : apiCall.reportLocation(gps.longitude, gps.latitude);
        if (call != null) {
            // The null callback means the response and any error are not handled here.
            new SimpleRequest<JsonObject>(call, (ResponseCallback<JsonObject>) null).call();
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(report);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

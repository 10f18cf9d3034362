package com.tencent.liteav.demo.trtc.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Stand-in for the Tencent TRTC SDK's call notification helper: the real SDK is not served. Posts
 * the incoming call as a full-screen notification that opens the given screen.
 */
public class TrtcNotificationUtils {
    private static final String CHANNEL_ID = "trtc_call";
    private static final int NOTIFICATION_ID = 0x7C0;
    private static TrtcNotificationUtils instance;
    private final Context context;
    private final NotificationManager manager;

    private TrtcNotificationUtils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static synchronized TrtcNotificationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new TrtcNotificationUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void sendNotificationFullScreen(String title, String content, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle(title)
                .setContentText(content)
                .setCategory(Notification.CATEGORY_CALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void clearAllNotifiication() {
        manager.cancel(NOTIFICATION_ID);
    }
}

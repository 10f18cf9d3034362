/*
 * Receiver that forwards each onReceive to an optional listener. Instances made with the
 * no-argument constructor, which is how the system creates manifest-declared receivers, ignore
 * every broadcast because listener stays null.
 */
package com.quaralia.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器：收到的广播转给监听者
 */
public class FrmBroadcastReceiver extends BroadcastReceiver {
    private OnReceiveListener listener;

    public FrmBroadcastReceiver() {
    }

    public FrmBroadcastReceiver(OnReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onReceive(context, intent);
        }
    }

    public interface OnReceiveListener {
        void onReceive(Context context, Intent intent);
    }
}

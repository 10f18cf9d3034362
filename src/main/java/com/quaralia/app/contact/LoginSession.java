/*
 * Session contract: login state, jump URL, loading app config, uploading crash logs and checking
 * login.
 */
package com.quaralia.app.contact;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.core.net.ResponseCallback;

public interface LoginSession {
    boolean isLoggedIn();
    String getJumpUrl();
    void loadAppConfig(Context context, ResponseCallback callback );
    void uploadCrashLogs(Context context);
    /**
     * The callback may be null.
     */
    void checkLogin(@Nullable ResponseCallback callback);
}

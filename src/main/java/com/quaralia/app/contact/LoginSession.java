package com.quaralia.app.contact;

import android.content.Context;

import androidx.annotation.Nullable;

import com.quaralia.core.net.ResponseCallback;

public interface LoginSession {
    boolean isRemembered();
    String getAccount();
    void login(Context context, ResponseCallback callback );
    void logout(Context context);
    void checkLogin(@Nullable ResponseCallback callback);
}

/*
 * Exposes a key and a value, and saves text, reporting through a callback.
 */
package com.quaralia.app.contact;

import android.content.Context;

import com.quaralia.core.net.ResponseCallback;

public interface KeyValueProvider {
    void save(Context context, String text, ResponseCallback callback);
    String getValue();
    String getKey();
}

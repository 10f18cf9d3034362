package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

public interface TokenSessionManager extends SessionManager {
    /**
     * Adds token saving to SessionManager; this callback is raw, unlike the session callbacks.
     */
    void saveToken(String token,ResponseCallback callback);
}

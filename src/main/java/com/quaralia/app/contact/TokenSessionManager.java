package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

public interface TokenSessionManager extends SessionManager {
    /**
     * Adds photo upload to SessionManager; this callback is raw, unlike the session callbacks.
     */
    void uploadPhoto(String path,ResponseCallback callback);
}

package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

public interface SyncModel {
    void markAllRead(ResponseCallback callback);
    void deleteMessages(ResponseCallback callback);
    void loadLocalSettings(ResponseCallback callback);
    void loadServerSettings(ResponseCallback callback);
    /**
     * setNoDisturb takes a boxed Boolean that can be null, unlike the primitive boolean of
     * setTop.
     */
    void setNoDisturb(Boolean noDisturb,ResponseCallback callback);
    void setTop(boolean top,ResponseCallback callback);
    int getIsEnable();
    int getIsTop();
}

package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

public interface SyncModel {
    void loadStatus(ResponseCallback callback);
    void fetchData(ResponseCallback callback);
    void submitData(ResponseCallback callback);
    void deleteData(ResponseCallback callback);
    /**
     * setEnabled takes a boxed Boolean that can be null, unlike the primitive boolean of
     * setAutoSync.
     */
    void setEnabled(Boolean status,ResponseCallback callback);
    void setAutoSync(boolean autoSync,ResponseCallback callback);
    int getStatus();
    int getRetryCount();
}

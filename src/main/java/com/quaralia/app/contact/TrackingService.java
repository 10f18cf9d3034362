package com.quaralia.app.contact;

public interface TrackingService {
    void showFileInfo(final String filename,String fileSize);
    /**
     * sofar and total are long values; final on them does not bind implementations.
     */
    void showProgress(final long sofar,final long total,String speed);
    void showDownloading();
    void showCompleted();
    void showStopped();
}

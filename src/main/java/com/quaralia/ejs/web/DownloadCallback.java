/*
 * Receives download progress, extraction progress, completion and errors for a zipped resource.
 */
package com.quaralia.ejs.web;

public interface DownloadCallback {
    void onStart();

    void onError(String error);

    void onDownloadProgress(long total, long max);

    void onExtractStart();

    void onExtractProgress(int total, int max);

    void onComplete();
}

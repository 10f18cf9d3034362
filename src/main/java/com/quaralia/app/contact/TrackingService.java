package com.quaralia.app.contact;

public interface TrackingService {
    void putValue(final String key,String value);
    /**
     * Both times are long values; final on them does not bind implementations.
     */
    void saveRecord(final long timeSpend,final long startTime,String errMsg);
    void start2();
    void upload();
    void stop();
}

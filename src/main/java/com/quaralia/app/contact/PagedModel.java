package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface PagedModel {
    void load(ResponseCallback callback);
    void loadPage(int pageIndex, ResponseCallback callback);
    void loadNext(int count, ResponseCallback callback2);
    void reset();
    void setName(String name);

    /**
     * getStatus returns a String while setStatus takes an int, so a value set is not read back in
     * the same type.
     */
    String getStatus();

    void setStatus(int status);

    List<Map<String, Object>> getRecords();

    int getTotal();

    boolean isCompleted();
}

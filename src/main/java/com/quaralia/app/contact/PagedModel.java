package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface PagedModel {
    void load(ResponseCallback callback);
    void deleteMessage(int position, ResponseCallback callback);
    void markRead(int position, ResponseCallback callback);
    void reset();
    void setTypeId(String typeId);

    /**
     * getTypeId returns the String typeid; setPageIndex takes the int page to load next, which is
     * not read back.
     */
    String getTypeId();

    void setPageIndex(int pageIndex);

    List<Map<String, Object>> getRecords();

    int getListType();

    boolean hasMore();
}

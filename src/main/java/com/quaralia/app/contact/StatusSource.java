package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface StatusSource {
    List<Map<String,Object>> getStatuses();
    void load(ResponseCallback callback);
    /**
     * update takes a boxed Boolean that can be null, along with an int position.
     */
    void update(Boolean data, int position, ResponseCallback callback);
}

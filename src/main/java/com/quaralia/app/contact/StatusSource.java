package com.quaralia.app.contact;

import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface StatusSource {
    List<Map<String,Object>> getMessageTypes();
    void loadMessageTypes(ResponseCallback callback);
    /**
     * setNoDisturb takes a boxed Boolean that can be null, along with an int position.
     */
    void setNoDisturb(Boolean noDisturb, int position, ResponseCallback callback);
}

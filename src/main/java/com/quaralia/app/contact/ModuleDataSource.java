package com.quaralia.app.contact;

import android.content.Context;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface ModuleDataSource {
    /**
     * The request id comes back as a boxed Integer, which can be null, unlike the int requestId
     * argument.
     */
    void searchContacts(Context context, String keyword, ResponseCallback<Integer> callback, int requestId);
    int getTag();
    List<ModuleBean> getModules();
    List<Map<String,String>> getContacts();
}

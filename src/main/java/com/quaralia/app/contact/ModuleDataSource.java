package com.quaralia.app.contact;

import android.content.Context;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.core.net.ResponseCallback;

import java.util.List;
import java.util.Map;

public interface ModuleDataSource {
    /**
     * The count comes back as a boxed Integer, which can be null, unlike the int count argument.
     */
    void countItems(Context context, String key, ResponseCallback<Integer> callback, int count);
    int getTag();
    List<ModuleBean> getModules();
    List<Map<String,String>> getRecords();
}

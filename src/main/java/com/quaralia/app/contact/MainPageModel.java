package com.quaralia.app.contact;

import android.content.Context;

import com.quaralia.app.bean.MainPageBean;
import com.quaralia.core.net.ResponseCallback;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 主页模块
 */
public interface MainPageModel {
    /**
     * The config result arrives typed as Gson's JsonObject. The other loaders here use the raw
     * callback, so their result type goes unchecked.
     */
    void loadConfig(Context context,ResponseCallback<JsonObject> responseCallback);
    void loadPages(Context context,ResponseCallback call);
    void syncPages(Context context,ResponseCallback call);
    void uploadPages(Context context,ResponseCallback call);
    boolean isLoaded();

    List<MainPageBean> getPages();

    /**
     * The interface sets no range or meaning for opt.
     */
    void savePages(List<MainPageBean> pages, int opt);
    public int getPageCount();

    boolean isEditable();
}

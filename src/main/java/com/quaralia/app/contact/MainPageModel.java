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
     * The user info result arrives typed as Gson's JsonObject. The other loaders here use the raw
     * callback, so their result type goes unchecked.
     */
    void loadUserInfo(Context context,ResponseCallback<JsonObject> responseCallback);
    void loginIm(Context context,ResponseCallback call);
    void refreshToken(Context context,ResponseCallback call);
    void checkUser(Context context,ResponseCallback call);
    boolean isFromLogin();

    List<MainPageBean> getPages();

    /**
     * The interface sets no range or meaning for pageIndex.
     */
    void savePages(List<MainPageBean> pages, int pageIndex);
    public int getPageIndex();

    boolean consumeFirstCheck();
}

/*
 * Replays a navigation saved in the cache under AppUrls keys. It tries, in order, a 'custom' URL
 * type, a native entry class, and then an http or epth5 page URL. Each route that dispatches
 * clears all three cached keys, so the same pending entry is not replayed.
 */
package com.quaralia.app.device;

import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.cache.CacheUtil;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.PageControl;

import java.util.HashMap;
import java.util.Map;

public class PendingNavigation
{

    public static void launchPending(PageControl pageControl) {
        String pageUrl = CacheUtil.get(AppUrls.pageUrlKey);
        String androidEnter = CacheUtil.get(AppUrls.androidEnterKey);
        //处理自定义进入类型
        if (TextUtils.equals("custom", CacheUtil.get(AppUrls.urlTypeKey))) {
            Map<String, String> param = new HashMap<>(1);
            param.put("pageurl", pageUrl);
            // Opens the page with the application context, even when the cached page URL is empty.
            PluginManager.getInstance().execute(ImageOptions.getApplication(), "ejs.provider.openNewPage", param, null);
            CacheUtil.put(AppUrls.pageUrlKey, "");
            CacheUtil.put(AppUrls.androidEnterKey, "");
            CacheUtil.put(AppUrls.urlTypeKey, "");
        }
        else if (!TextUtils.isEmpty(androidEnter)) {
            try {
                Class<?> enterClass = Class.forName(androidEnter);
                // Starts the class from the stack-top activity and passes the page URL as the
                // 'url' extra. If the URL is empty or the class is missing, the cache is left
                // unchanged.
                if (enterClass != null && !TextUtils.isEmpty(pageUrl)) {
                    Intent intent = new Intent(ImageOptions.getApplication().getStackTopActivity(), enterClass);
                    intent.putExtra("url", pageUrl);
                    CacheUtil.put(AppUrls.pageUrlKey, "");
                    CacheUtil.put(AppUrls.androidEnterKey, "");
                    CacheUtil.put(AppUrls.urlTypeKey, "");
                    ImageOptions.getApplication().getStackTopActivity().startActivity(intent);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Opens only URLs that start with 'http' or 'epth5'. This is the only route that uses
            // the PageControl's context.
            if (!TextUtils.isEmpty(pageUrl) && (pageUrl.startsWith("http") || pageUrl.startsWith("epth5"))) {
                Map<String, String> param = new HashMap<>(1);
                param.put("pageurl", pageUrl);
                PluginManager.getInstance().execute(pageControl.getContext(), "ejs.provider.openNewPage", param, null);
                CacheUtil.put(AppUrls.pageUrlKey, "");
                CacheUtil.put(AppUrls.androidEnterKey, "");
                CacheUtil.put(AppUrls.urlTypeKey, "");
            }
        }
    }
}

/*
 * When the application is created, registers a BaiduMapProvider as the "provider" of plugin
 * "baidumap", then initializes the Baidu Map SDK with the inherited application.
 */
package com.quaralia.baidumap.plugin;

import com.baidu.mapapi.SDKInitializer;
import com.quaralia.plugin.application.BaseApplicationLogic;
import com.quaralia.plugin.manager.PluginManager;

/**
 * 百度地图插件：注册 provider 并初始化百度地图 SDK
 */

public class ApplicationLogic extends BaseApplicationLogic {

    private String pluginName = "baidumap";

    @Override
    public void onCreate() {
        super.onCreate();

        PluginManager.getInstance().register(pluginName, "provider", new BaiduMapProvider());

        SDKInitializer.initialize(mApplication);
    }
}

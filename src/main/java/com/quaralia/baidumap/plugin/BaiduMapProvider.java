/*
 * Exposes one plugin action, "location", handled by LocationAction.
 */
package com.quaralia.baidumap.plugin;

import com.quaralia.plugin.PluginProvider;

public class BaiduMapProvider extends PluginProvider {

    @Override
    protected void registerActions() {
        registerAction("location", new LocationAction());
    }
}

/*
 * On application creation, after the base setup runs, registers an SsoPluginProvider with the
 * plugin manager under the name sso as its provider.
 */
package com.quaralia.sso.plugin;

import com.quaralia.plugin.application.BaseApplicationLogic;
import com.quaralia.plugin.manager.PluginManager;

public class ApplicationLogic extends BaseApplicationLogic {
    private String pluginName = "sso";

    @Override
    public void onCreate() {
        super.onCreate();
        PluginManager.getInstance().register(pluginName, "provider", new SsoPluginProvider());
    }
}

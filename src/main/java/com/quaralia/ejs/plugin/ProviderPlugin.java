/*
 * Registers one action, openNewPage, served by an EJSPlugin created when actions are registered.
 */
package com.quaralia.ejs.plugin;

import com.quaralia.plugin.PluginProvider;

/**
 * ejs插件：ejs.provider.openNewPage 打开页面或设置/清除会话cookie
 */
public class ProviderPlugin extends PluginProvider {
    @Override
    protected void registerActions() {
        registerAction("openNewPage", new EJSPlugin());
    }
}

package com.quaralia.sm.plugin;

import com.quaralia.plugin.PluginProvider;

public class SmPluginProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        // Callers reach the SM2/SM3/SM4 operations as "sm.provider.operation".
        registerAction("operation", new SmCryptoPlugin());
    }
}

/*
 * Registers the two SSO actions: serverOperation for server token calls and localOperation for the
 * cached token and teardown.
 */
package com.quaralia.sso.plugin;

import com.quaralia.plugin.PluginProvider;

public class SsoPluginProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        registerAction("serverOperation", new ServerSsoPlugin());
        registerAction("localOperation", new LocalSsoPlugin());
    }
}

/*
 * Runs the base SSO plugin's server actions against the OAuth token manager singleton.
 */
package com.quaralia.sso.plugin;

import com.quaralia.sso.auth.OauthTokenManager;
import com.quaralia.sso.auth.TokenManagerBase;

public class ServerSsoPlugin extends BaseSsoPlugin {
    @Override
    protected TokenManagerBase getModel() {
        return OauthTokenManager.getInstance();
    }
}

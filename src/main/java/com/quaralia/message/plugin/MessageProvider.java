package com.quaralia.message.plugin;

import com.quaralia.plugin.PluginProvider;

public class MessageProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        // "serverOperation" talks to the message server (and MQTT); "localOperation" reads the
        // local message database.
        registerAction("serverOperation", new MessagePlugin(false));
        registerAction("localOperation", new MessagePlugin(true));
    }
}

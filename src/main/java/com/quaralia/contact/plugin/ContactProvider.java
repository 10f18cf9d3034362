package com.quaralia.contact.plugin;

import com.quaralia.plugin.PluginProvider;

public class ContactProvider extends PluginProvider {
    @Override
    protected void registerActions() {
        // "serverOperation" asks the contact server; "localOperation" reads and writes the offline
        // contact database.
        registerAction("serverOperation", new ContactPlugin());
        registerAction("localOperation", new LocalContactPlugin());
    }
}

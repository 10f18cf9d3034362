package com.quaralia.plugin.application;

import android.app.Application;

/**
 * Started by PluginManager.init when the app starts; a plugin registers its provider in onCreate.
 */
public class BaseApplicationLogic {
    protected Application mApplication;

    public void setApplication(Application application) {
        mApplication = application;
    }

    public void onCreate() {
    }
}

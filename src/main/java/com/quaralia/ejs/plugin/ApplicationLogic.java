/*
 * Runs plugin start-up for the application: registers the ActivityStack lifecycle callbacks,
 * starts the X5 web kernel through QbSdk and registers a ProviderPlugin under the name ejs with
 * the key provider.
 */
package com.quaralia.ejs.plugin;

import android.app.Application;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.ejs.web.ActivityStack;
import com.quaralia.plugin.application.BaseApplicationLogic;
import com.quaralia.plugin.manager.PluginManager;
import com.tencent.smtt.sdk.QbSdk;

public class ApplicationLogic extends BaseApplicationLogic {
    private String pluginName = "ejs";

    private void initX5() {
        // Lets the kernel download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(ImageOptions.getApplication(), null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application context = ImageOptions.getApplication();
        context.registerActivityLifecycleCallbacks(ActivityStack.lifecycleCallbacks);
        initX5();
        PluginManager.getInstance().register(pluginName, "provider", new ProviderPlugin());
    }
}

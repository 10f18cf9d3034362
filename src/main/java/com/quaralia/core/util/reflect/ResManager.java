/*
 * Maps a string resource name to its id in the app's own package through Resources.getIdentifier
 * with type "string".
 */
package com.quaralia.core.util.reflect;

import com.quaralia.core.application.FrmApplication;

/**
 * 按名字查找应用资源
 */
public class ResManager {

    /**
     * @return 字符串资源id，没有该资源时为0
     */
    public static int getStringInt(String name) {
        FrmApplication app = FrmApplication.getInstance();
        return app.getResources().getIdentifier(name, "string", app.getPackageName());
    }
}

package com.quaralia.app.jump;

import com.quaralia.core.cache.CacheUtil;

/**
 * 启动跳转：getappparams 下发 app-init-jump-url 时准备，启动页读取该地址并打开。
 * 平台或应用 key 变更、退出登录时释放，缓存的跳转地址随之清除。
 */
public class JumpManager {

    private static JumpManager instance;

    /**
     * Null until a jump has been prepared.
     */
    public static JumpManager getInstance() {
        return instance;
    }

    public static void prepareJump() {
        if (instance == null) {
            instance = new JumpManager();
        }
    }

    public static void clearJump() {
        if (instance != null) {
            instance.release();
        }
    }

    public void release() {
        CacheUtil.remove("app-init-jump-url");
        instance = null;
    }
}

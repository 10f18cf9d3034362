/*
 * Holds what is needed to open one epth5 page and is passed whole between screens as a
 * Serializable intent extra or fragment argument, so the nested field types also implement
 * Serializable. The constructor assigns a random id. NavStyleConfig is built from a JSON object by
 * parse, which fills in defaults for missing keys, and copy gives a separate instance that can be
 * changed freely.
 */
package com.quaralia.ejs.epth5.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quaralia.core.app.JsonUtil;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * epth5数据存储对象，用户打开一个epth5时的关键数据
 */
public class Epth5Bean implements java.io.Serializable {
    /**
     * epth5打开后，首页需加载的文件的相对路径，可以为空
     */
    public String path = "";

    /**
     * 插件内封装的epth5的信息
     */
    public EpthDetailBean epthDetail;

    /**
     * 参数传递，用于开放数据传递
     */
    public String extraData = "";

    /**
     * EJS生命周期绑定ID，创建时随机生成
     */
    public String epth5Id = "";

    /**
     * EPTH5 打开形式，默认 mini
     */
    public String epth5Form = "mini";

    /**
     * web启动地址
     */
    public String epth5En = "";

    /**
     * 导航栏样式配置
     */
    public NavStyleConfig navStyleConfig;

    /**
     * 短链接解析结果
     */
    public Epth5UriBean epth5UriBean;

    public Epth5Bean() {
        // Math.random() lies in [0, 1), so the cast gives an integer from 0 to 99999. For example,
        // 0.42137 times 100000 truncates to 42137 and is stored as "42137".
        this.epth5Id = String.valueOf((int)(Math.random() * 100000));
    }

    public static class NavStyleConfig implements Serializable{

        /**
         * 样式
         */
        public String navBarTextStyle;

        public String navBarBgColor;

        public String navBarTitleText;

        public String navStyle;

        /**
         * 右上角按钮样式，hidden 时隐藏
         */
        public String navBarToolBarStyle;

        /**
         * A null config is treated as an empty object, so parse(null) yields the all-defaults
         * style: white text, default nav and tool-bar style, and an empty title.
         */
        public static NavStyleConfig parse(@Nullable JsonObject config) {
            if (config == null) {
                config = new JsonObject();
            }
            NavStyleConfig navStyleConfig = new NavStyleConfig();

            String s = JsonUtil.getString(config, "navigationBarTextStyle");
            if (TextUtils.isEmpty(s)) {
                s = "white";
            }
            navStyleConfig.navBarTextStyle = s;

            // The background colour gets no default; when it is empty, the fragment picks a colour
            // from the text style instead.
            navStyleConfig.navBarBgColor = JsonUtil.getString(config, "navigationBarBackgroundColor");

            String navigationBarTitleText = JsonUtil.getString(config, "navigationBarTitleText");
            // The title becomes an empty string rather than null, so it can be passed straight to
            // a setter.
            if (navigationBarTitleText == null) {
                navigationBarTitleText = "";
            }
            navStyleConfig.navBarTitleText = navigationBarTitleText;

            String navigationStyle = JsonUtil.getString(config, "navigationStyle");
            if (TextUtils.isEmpty(navigationStyle)) {
                navigationStyle = "default";
            }
            navStyleConfig.navStyle = navigationStyle;

            String shareStyle = JsonUtil.getString(config, "navigationBarToolBarStyle");
            if (TextUtils.isEmpty(shareStyle)) {
                shareStyle = "default";
            }
            navStyleConfig.navBarToolBarStyle = shareStyle;

            return navStyleConfig;
        }

        /**
         * Copies field by field; since the strings are immutable, changing the copy's fields never
         * affects this instance.
         */
        public NavStyleConfig copy() {
            NavStyleConfig config = new NavStyleConfig();
            config.navStyle = navStyle;
            config.navBarTitleText = navBarTitleText;
            config.navBarTextStyle = navBarTextStyle;
            config.navBarBgColor = navBarBgColor;
            config.navBarToolBarStyle = navBarToolBarStyle;
            return config;
        }
    }
}

/*
 * Serializable page options with defaults of pageStyle 1, orientation 1 and openStyle 0. The
 * pageUrl constructor leaves the other fields at those defaults.
 */
package com.quaralia.ejs.bean;

/**
 * 打开EJS页面时的页面信息
 */
public class EJSBean implements java.io.Serializable {
    /**
     * 页面地址
     */
    public String pageUrl;

    /**
     * 导航栏样式：1 默认，-1 无导航栏（预留状态栏）
     */
    public int pageStyle = 1;

    /**
     * 屏幕方向，默认 1
     */
    public int orientation = 1;

    /**
     * 打开方式：1 从底部滑入
     */
    public int openStyle;

    public EJSBean() {
    }

    public EJSBean(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}

package com.quaralia.app.bean;

/**
 * “我的”页设置项
 */
public class SettingItemBean {
    /**
     * 图标资源，-1 为无图标
     */
    public int icon = -1;
    public String text;
    public String tip;
    /**
     * 点击标识，为空时用 text
     */
    public String tag;
}

/*
 * Plain data for one home card: its id, title, icon and page addresses, native tag, role filter
 * and layout numbers.
 */
package com.quaralia.app.bean;

/**
 * 首页卡片
 */
public class CardBean {
    public String id;
    public String title;
    public String iconurl;
    public String pageurl;
    /**
     * "module" 为原生模块卡片
     */
    public String nativetag;
    /**
     * 可见角色，为空时所有角色可见
     */
    public String type;
    public int order;
    public int heightunit;
    public int maxheight;
}

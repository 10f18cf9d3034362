/*
 * Plain holder for one quick menu entry: its logo and how to open it.
 */
package com.quaralia.app.bean;

/**
 * 首页快捷菜单（entermenuparams）
 */
public class MenuBean {
    public String menulogo;
    public ModuleLoadBean loadBean;
}

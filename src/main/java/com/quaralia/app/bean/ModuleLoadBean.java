/*
 * Plain holder of a module's open target and the parameters passed with it.
 */
package com.quaralia.app.bean;

import java.util.List;

/**
 * 模块的打开方式：菜单键、H5 地址或原生页面类名
 */
public class ModuleLoadBean {
    public String menukey;
    public String h5Enter;
    public String androidEnter;
    public List<ParamBean> params;
}

package com.quaralia.app.bean;

/**
 * 模块参数，打开模块时作为 extra 或 url 参数传入
 */
public class ParamBean {
    public String name;
    public String value;
}

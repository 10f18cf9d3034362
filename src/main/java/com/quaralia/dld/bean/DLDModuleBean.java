/*
 * Plain public-field holder; num keeps the count as a string, so no number parsing happens here.
 */
package com.quaralia.dld.bean;

/**
 * 首页模块：名称、待办数和打开的地址（gethomedata 返回的数组项）
 */
public class DLDModuleBean {
    public String text;
    public String num;
    public String url;
}

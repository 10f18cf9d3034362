/*
 * Plain holder for an update check result: version name, force flag, message and package address.
 */
package com.quaralia.app.bean;

/**
 * 版本更新信息（checksoftwareupdate）
 */
public class UpdateBean {
    public String versionname;
    /**
     * 1 为强制更新
     */
    public int must;
    public String message;
    /**
     * 安装包下载地址
     */
    public String url;
}

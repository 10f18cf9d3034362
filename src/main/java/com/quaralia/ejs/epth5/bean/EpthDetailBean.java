/*
 * Describes one packaged app module for Gson, where SerializedName maps the keys moduleguid,
 * modulename and mobileiconurl onto appguid, name and icon. Every field starts as an empty string,
 * so keys missing from the JSON keep that default.
 */
package com.quaralia.ejs.epth5.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EpthDetailBean implements java.io.Serializable {

    /**
     * 应用模块guid
     */
    @SerializedName("moduleguid")
    public String appguid = "";

    /**
     * 应用模块版本号guid
     */
    public String versionguid = "";

    /**
     * 版本号
     */
    public String version = "";

    /**
     * 应用名称
     */
    @SerializedName("modulename")
    public String name = "";

    /**
     * 应用图标
     */
    @SerializedName("mobileiconurl")
    public String icon = "";

    /**
     * 应用简介
     */
    public String des = "";

    /**
     * 文件的md5
     */
    public String md5 = "";

    /**
     * 文件的sha256
     */
    public String sha256 = "";


}

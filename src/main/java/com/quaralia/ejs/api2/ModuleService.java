package com.quaralia.ejs.api2;

import b.a.h_2;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import i.w.c_2;
import i.w.e_2;
import i.w.n;

/**
 * Both calls take one JSON string, built by ModuleApiCall, as their single "params" value.
 */
interface ModuleService {

    /**
     * 获取版本信息
     */
    @e_2
    @n("getversiondetail")
    h_2<BaseData<JsonObject>> getVersionDetail(@c_2("params") String params);

    /**
     * 获取模块信息
     */
    @e_2
    @n("getmoduledetail")
    h_2<BaseData<JsonObject>> getModuleDetail(@c_2("params") String params);

}

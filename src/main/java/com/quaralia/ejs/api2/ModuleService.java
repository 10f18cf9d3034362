/*
 * Declares two form-encoded POST endpoints, relative to ModuleApiCall's base URL. Each sends one
 * JSON string in the "params" field and emits a BaseData-wrapped JsonObject.
 */
package com.quaralia.ejs.api2;

import io.reactivex.Observable;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface ModuleService {

    /**
     * 获取版本信息
     */
    @FormUrlEncoded
    @POST("getversiondetail")
    Observable<BaseData<JsonObject>> getVersionDetail(@Field("params") String params);

    /**
     * 获取模块信息
     */
    @FormUrlEncoded
    @POST("getmoduledetail")
    Observable<BaseData<JsonObject>> getModuleDetail(@Field("params") String params);

}

package com.quaralia.app.api;

import b.a.h_2;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import f.MultipartBody;
import f.RequestBody;

import i.w.FormUrlEncoded;
import i.w.Field;
import i.w.Multipart;
import i.w.Part;
import i.w.n;

public interface AppService
{
    @Multipart
    @n("uploaderrorlog")
    h_2<BaseData<JsonObject>> uploadErrorLog(@Part("params") RequestBody params, @Part MultipartBody.Part file);


    @FormUrlEncoded
    @n("getmodulelist")
    h_2<BaseData<JsonObject>> getModuleList(@Field("params") String params);


    @FormUrlEncoded
    @n("getappparams")
    h_2<BaseData<JsonObject>> getAppParams(@Field("params") String params);

    @FormUrlEncoded
    @n("checkmobileversion")
    h_2<BaseData<JsonObject>> checkMobileVersion(@Field("params") String params);

    @FormUrlEncoded
    @n("addreliabledevice")
    h_2<BaseData<JsonObject>> addReliableDevice(@Field("params") String params);

    @FormUrlEncoded
    @n("checksoftwareupdate")
    h_2<BaseData<UpdateBean>> checkSoftwareUpdate(@Field("params") String params);

    @FormUrlEncoded
    @n("feedback")
    h_2<BaseData<JsonObject>> sendFeedback(@Field("params") String params);


    @FormUrlEncoded
    @n("checkuser")
    h_2<BaseData<JsonObject>> checkUser(@Field("params") String params);
}

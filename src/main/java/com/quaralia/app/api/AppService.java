/*
 * Retrofit interface for the platform endpoints that AppApi calls. Every method is a POST to a
 * relative path, resolved against the base URL the service was created with. The form-encoded
 * calls send a single field, 'params', which holds the JSON text built by the caller.
 */
package com.quaralia.app.api;

import io.reactivex.Observable;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;

public interface AppService
{
    /**
     * The JSON metadata goes as the 'params' part. The file part has no name here because it
     * carries its own.
     */
    @Multipart
    @POST("uploaderrorlog")
    Observable<BaseData<JsonObject>> uploadErrorLog(@Part("params") RequestBody params, @Part MultipartBody.Part file);


    @FormUrlEncoded
    @POST("getmodulelist")
    Observable<BaseData<JsonObject>> getModuleList(@Field("params") String params);


    @FormUrlEncoded
    @POST("getappparams")
    Observable<BaseData<JsonObject>> getAppParams(@Field("params") String params);

    @FormUrlEncoded
    @POST("checkmobileversion")
    Observable<BaseData<JsonObject>> checkMobileVersion(@Field("params") String params);

    @FormUrlEncoded
    @POST("addreliabledevice")
    Observable<BaseData<JsonObject>> addReliableDevice(@Field("params") String params);

    @FormUrlEncoded
    @POST("checksoftwareupdate")
    Observable<BaseData<UpdateBean>> checkSoftwareUpdate(@Field("params") String params);

    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseData<JsonObject>> sendFeedback(@Field("params") String params);


    @FormUrlEncoded
    @POST("checkuser")
    Observable<BaseData<JsonObject>> checkUser(@Field("params") String params);
}

/*
 * Declares the Retrofit endpoints that MessageApi calls. Every method is a form-encoded POST to a
 * path relative to the base URL. Each carries one field named "params" whose value is JSON text,
 * so the server must decode that field as JSON.
 */
package com.quaralia.message.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MessageService {

    /**
     * Retrofit URL-encodes the field value, so the braces and quotes of the JSON are escaped in
     * the request body.
     */
    @POST("listmessagebytype_v7")
    @FormUrlEncoded
    Call<ResponseBody> listMessageByType(@Field("params") String params);

    @POST("listfirstmessageeachtype_v7")
    @FormUrlEncoded
    Call<ResponseBody> listFirstMessageEachType(@Field("params") String params);

    @POST("updateiosdevicenum_v7")
    @FormUrlEncoded
    Call<ResponseBody> updateIosDeviceNum(@Field("params") String params);

    @POST("getstatus_v7")
    @FormUrlEncoded
    Call<ResponseBody> getStatus(@Field("params") String params);

    @POST("setistop_v7")
    @FormUrlEncoded
    Call<ResponseBody> setIsTop(@Field("params") String params);

    @POST("setstatus_v7")
    @FormUrlEncoded
    Call<ResponseBody> setStatus(@Field("params") String params);

    @POST("getisenable_v7")
    @FormUrlEncoded
    Call<ResponseBody> getIsEnable(@Field("params") String params);

    @POST("delmessage_v7")
    @FormUrlEncoded
    Call<ResponseBody> deleteMessage(@Field("params") String params);

    @POST("updateallmessagebytype_v7")
    @FormUrlEncoded
    Call<ResponseBody> updateAllMessageByType(@Field("params") String params);

    @POST("setisenable_v7")
    @FormUrlEncoded
    Call<ResponseBody> setIsEnable(@Field("params") String params);

    @POST("delmessagebytype_v7")
    @FormUrlEncoded
    Call<ResponseBody> deleteMessageByType(@Field("params") String params);

    @POST("listallmessagetype_v7")
    @FormUrlEncoded
    Call<ResponseBody> listAllMessageType(@Field("params") String params);

    /**
     * MessageApi.listAllMessageByTypePagedRequest calls this, and its payload adds a status filter
     * to the fields sent to listmessagebytype_v7.
     */
    @POST("listallmessagebytype_v7")
    @FormUrlEncoded
    Call<ResponseBody> listAllMessageByTypePaged(@Field("params") String params);

}

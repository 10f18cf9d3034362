/*
 * Retrofit form-encoded POST endpoints, each relative to the service base URL, sending its whole
 * payload as a single "params" field. DLDApiCall builds the service and fills that field with a
 * JSON string.
 */
package com.quaralia.dld.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IDLDApi {

    @FormUrlEncoded
    @POST("getcurrentrole")
    Call<ResponseBody> getCurrentRole(@Field("params") String params);

    @FormUrlEncoded
    @POST("gethomedata")
    Call<ResponseBody> getModuleData(@Field("params") String params);

    @FormUrlEncoded
    @POST("reportmaproute")
    Call<ResponseBody> reportLocation(@Field("params") String params);

    @FormUrlEncoded
    @POST("freshuserright")
    Call<ResponseBody> freshuserright(@Field("params") String params);



}

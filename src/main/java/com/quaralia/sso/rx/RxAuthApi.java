/*
 * Declares the same three OAuth form-post endpoints as Retrofit calls returning RxJava Observables
 * that emit the response parsed as BaseData wrapping a JsonObject.
 */
package com.quaralia.sso.rx;

import io.reactivex.Observable;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.Map;

public interface RxAuthApi {
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("oauth2/token")
    Observable<BaseData<JsonObject>> requestToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("common/getOneTimePassword")
    Observable<BaseData<JsonObject>> requestOneTimePassword(@FieldMap Map<String, String> params);

    /**
     * Unlike the other two, cancel takes a value for the clientid header alongside the form
     * fields.
     */
    @FormUrlEncoded
    @POST("oauth2/cancelauthorize")
    Observable<BaseData<JsonObject>> cancelAuthorize(@Header("clientid") String clientid, @FieldMap Map<String, String> params);
}

/*
 * Declares the Retrofit endpoints for the callback-style OAuth requests: each posts a form-encoded
 * field map and returns the raw response body, for the token, one-time password and authorization
 * cancel paths relative to the base URL.
 */
package com.quaralia.sso.oauth;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import java.util.Map;

public interface OAuthApi {
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @POST("oauth2/token")
    Call<ResponseBody> requestToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("common/getOneTimePassword")
    Call<ResponseBody> requestOneTimePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("oauth2/cancelauthorize")
    Call<ResponseBody> cancelAuthorize(@FieldMap Map<String, String> params);
}

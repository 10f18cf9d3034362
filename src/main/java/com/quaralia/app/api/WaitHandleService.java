/*
 * Declares the pending-count endpoint, which returns the raw response body as a Call. Its
 * parameter carries the full JSON text, not just the types.
 */
package com.quaralia.app.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.POST;

public interface WaitHandleService
{
    @FormUrlEncoded
    @POST("getwaithandlecount")
    Call<ResponseBody> getWaitHandleCount(@Field("params") String types);
}

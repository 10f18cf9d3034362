package com.quaralia.app.api;

import f.ResponseBody;

import i.Call;
import i.w.FormUrlEncoded;
import i.w.Field;
import i.w.n;

public interface WaitHandleService
{
    @FormUrlEncoded
    @n("getwaithandlecount")
    Call<ResponseBody> getWaitHandleCount(@Field("params") String types);
}

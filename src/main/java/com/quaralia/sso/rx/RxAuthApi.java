package com.quaralia.sso.rx;

import b.a.h_2;

import com.quaralia.core.rxjava.bean.BaseData;
import com.google.gson.JsonObject;

import i.w.d_2;
import i.w.e_2;
import i.w.i_2;
import i.w.j;
import i.w.n;

import java.util.Map;

/**
 * These are the same endpoints as OAuthApi, typed as BaseData. cancelAuthorize also sends the app
 * key under the name "clientid".
 */
public interface RxAuthApi {
    @e_2
    @j("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @n("oauth2/token")
    h_2<BaseData<JsonObject>> requestToken(@d_2 Map<String, String> params);

    @e_2
    @n("common/getOneTimePassword")
    h_2<BaseData<JsonObject>> requestOneTimePassword(@d_2 Map<String, String> params);

    @e_2
    @n("oauth2/cancelauthorize")
    h_2<BaseData<JsonObject>> cancelAuthorize(@i_2("clientid") String clientid, @d_2 Map<String, String> params);
}

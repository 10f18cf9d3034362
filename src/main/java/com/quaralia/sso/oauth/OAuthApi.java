package com.quaralia.sso.oauth;

import f.ResponseBody;

import i.Call;

import i.w.d_2;
import i.w.e_2;
import i.w.j;
import i.w.n;

import java.util.Map;

/**
 * The paths are relative, so the base URL has to end in "/". getRestUrl makes sure of that.
 */
public interface OAuthApi {
    @e_2
    @j("Content-Type:application/x-www-form-urlencoded;charset=UTF-8")
    @n("oauth2/token")
    Call<ResponseBody> requestToken(@d_2 Map<String, String> params);

    @e_2
    @n("common/getOneTimePassword")
    Call<ResponseBody> requestOneTimePassword(@d_2 Map<String, String> params);

    @e_2
    @n("oauth2/cancelauthorize")
    Call<ResponseBody> cancelAuthorize(@d_2 Map<String, String> params);
}

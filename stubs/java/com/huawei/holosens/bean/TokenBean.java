package com.huawei.holosens.bean;

/**
 * Stand-in for the Huawei Holosens SDK's token bean: the real SDK is not served. Read by Gson from
 * the access-token reply.
 */
public class TokenBean {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}

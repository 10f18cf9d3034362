/*
 * Pairs an encryption type with its key strings; ParamEncryptor reads both fields directly within
 * the package.
 */
package com.quaralia.core.util.security;

import java.util.Arrays;

/**
 * 请求参数的加密方式：type 0 不加密，1 为 AES（params 为密钥和向量），2 为 SM2（params[0] 为密钥）
 */
public class SecurityParam {
    final int type;
    final String[] params;

    public SecurityParam(int type) {
        this(type, new String[0]);
    }

    public SecurityParam(int type, String[] params) {
        this.type = type;
        this.params = params;
    }

    /**
     * Only types 1 and 2 count as enabled, matching the two branches in ParamEncryptor.
     */
    public boolean isSecurityEnable() {
        return type == 1 || type == 2;
    }

    /**
     * 加密方式和密钥相同则字符串相同，例如 "2[04ab...]"
     */
    @Override
    public String toString() {
        return type + Arrays.toString(params);
    }
}

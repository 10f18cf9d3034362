package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for a Matisse picker setting with a FileProvider authority (under the name its callers
 * use): the library is not served, and the plain picker has no use for it.
 */
public class a_2 {
    public a_2(boolean option, String authority) {
    }
}

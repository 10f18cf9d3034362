/*
 * Gson model for the server envelope: Gson fills the fields by reflection and they are only read
 * through getters. toJsonObject serializes the object back, and Gson omits null fields by default,
 * so a missing custom disappears from the tree.
 */
package com.quaralia.core.rxjava.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 服务端返回的数据外壳：{"status":{"code":1,"text":""},"custom":{...}}
 */
public class BaseData<T> {
    private Status status;
    private T custom;

    public Status getStatus() {
        return status;
    }

    public T getCustom() {
        return custom;
    }

    public JsonObject toJsonObject() {
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    public static class Status {
        private int code;
        private String text;

        public int getCode() {
            return code;
        }

        public String getText() {
            return text;
        }
    }
}

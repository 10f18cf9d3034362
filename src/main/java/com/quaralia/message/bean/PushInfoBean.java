/*
 * Data holder for a message's push content; toJson writes its public fields with a new Gson, with
 * params as the raw JSON element.
 */
package com.quaralia.message.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * 消息的推送内容：标题、正文、图标和点击后打开的页面（androidenter 或 url，带 params）
 */
public class PushInfoBean {
    public String title;
    public String content;
    public String icon;
    public String androidenter;
    public String url;
    public JsonElement params;

    public String toJson() {
        return new Gson().toJson(this);
    }
}

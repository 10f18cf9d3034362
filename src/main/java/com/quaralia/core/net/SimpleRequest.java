/*
 * Wraps one Retrofit call and a callback chosen by the constructor. A raw Retrofit Callback
 * receives responses and failures unchanged, while a ResponseCallback gets the parsed outcome from
 * handleResponse. For the retry, the call field is replaced by a clone. The setters return this
 * and take effect only if they run before call(), which enqueues asynchronously.
 */
package com.quaralia.core.net;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发出一个 Retrofit Call。Token 失效(403)时默认先刷新 Token 再重发一次。
 * 结果给 ResponseCallback 时：responseType 1（默认）按 {"status":{"code","text"},"custom"} 解析，
 * code 为 1 或 200 时把 custom 转成回调的类型交给 onResponse，否则 onFailure(code, text, 整个响应)；
 * responseType 0 把整个响应交给 onResponse。
 */
public class SimpleRequest<T> {
    public static boolean NEED_LOG = false;

    private Call<ResponseBody> call;
    private ResponseCallback<T> callback;
    private Callback<ResponseBody> rawCallback;
    /**
     * 0 passes the whole parsed body on; any other value expects the status/custom envelope.
     */
    private int responseType = 1;
    private boolean autoRefreshToken = true;

    public SimpleRequest(Call<ResponseBody> call, ResponseCallback<T> callback) {
        this.call = call;
        this.callback = callback;
    }

    public SimpleRequest(Call<ResponseBody> call, Callback<ResponseBody> callback) {
        this.call = call;
        this.rawCallback = callback;
    }

    public SimpleRequest<T> setResponseType(int responseType) {
        this.responseType = responseType;
        return this;
    }

    public SimpleRequest<T> setAutoRefreshToken(boolean autoRefreshToken) {
        this.autoRefreshToken = autoRefreshToken;
        return this;
    }

    public void call() {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                if (autoRefreshToken && response.code() == 403) {
                    // Cleared first so the retried call cannot trigger another refresh; a second
                    // 403 then goes to the callbacks. A raw callback never sees the first 403.
                    autoRefreshToken = false;
                    refreshTokenAndRetry();
                } else if (rawCallback != null) {
                    rawCallback.onResponse(c, response);
                } else {
                    handleResponse(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                if (rawCallback != null) {
                    rawCallback.onFailure(c, t);
                } else if (callback != null) {
                    // Transport errors, including the offline IOException from InterceptorFactory,
                    // report code -1 with the throwable's message and no body.
                    callback.onFailure(-1, t.getMessage(), null);
                }
            }
        });
    }

    private void refreshTokenAndRetry() {
        Map<String, String> map = new HashMap<>();
        map.put("method", "refreshToken");
        map.put("isforce", "1");
        // The refresh is delegated to a plugin provider with isforce=1. On success the same
        // request is sent again; on failure the provider's code, message and body go to the
        // ResponseCallback.
        PluginManager.getInstance().callProvider(ImageOptions.getApplication(), "sso.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // A Retrofit Call can run only once, so the retry enqueues a clone.
                call = call.clone();
                call();
            }

            @Override
            public void onFailure(int code, String message, JsonObject errorBody) {
                if (callback != null) {
                    callback.onFailure(code, message, errorBody);
                }
            }
        });
    }

    private void handleResponse(Response<ResponseBody> response) {
        if (callback == null) {
            return;
        }
        int code = response.code();
        JsonElement json = null;
        try {
            ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
            // Error responses carry their JSON in errorBody, not body. A null body or unparsable
            // text leaves json null, and the check below then reports the HTTP code and message.
            json = JsonParser.parseString(body.string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // jsonObject stays null for arrays or primitives. With responseType 1 the status lookup
        // below then throws, and that is reported as a parse failure.
        JsonObject jsonObject = json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        if (!response.isSuccessful() || json == null) {
            callback.onFailure(code, response.message(), jsonObject);
            return;
        }
        JsonObject status = null;
        T data = null;
        try {
            if (responseType != 0) {
                status = jsonObject.getAsJsonObject("status");
                // From here on, code holds the envelope's status code instead of the HTTP status;
                // both the success test and onFailure use it.
                code = status.get("code").getAsInt();
            }
            // Example: HTTP 200 with {"status":{"code":0,"text":"fail"}} skips conversion and
            // later calls onFailure(0, "fail", whole body).
            if (status == null || code == 1 || code == 200) {
                data = convert(status == null ? json : jsonObject.get("custom"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            callback.onFailure(code, "服务器响应数据格式错误或者数据解析失败", jsonObject);
            return;
        }
        if (status == null || code == 1 || code == 200) {
            callback.onResponse(data);
        } else {
            callback.onFailure(code, status.has("text") ? status.get("text").getAsString() : "", jsonObject);
        }
    }

    /**
     * 转成回调声明的类型，例如 ResponseCallback<JsonArray> 得到 JsonArray；没有声明类型或为 Object 时原样给出
     */
    @SuppressWarnings("unchecked")
    private T convert(JsonElement element) {
        // Walks the callback's class and its superclasses looking for a directly implemented
        // ResponseCallback<X>. Lambdas, and callbacks whose type argument is a type variable, fall
        // through to the raw cast.
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ResponseCallback.class) {
                    Type t = ((ParameterizedType) type).getActualTypeArguments()[0];
                    // && binds tighter than ||, so a concrete class other than Object, or any
                    // parameterized type such as List<Foo>, is deserialized.
                    if (t instanceof Class && t != Object.class || t instanceof ParameterizedType) {
                        return new Gson().fromJson(element, t);
                    }
                }
            }
        }
        return (T) element;
    }
}

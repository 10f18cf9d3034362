/*
 * OkHttp interceptor that logs through android.util.Log under the HttpLog tag. BODY is the only
 * level, so while level is unset (null) requests pass through untouched.
 */
package com.quaralia.core.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * 打印请求和响应。级别 BODY 时打印方法、地址、请求体，以及响应码和响应体
 */
public class HttpLogInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";

    public enum LogLevel {
        BODY
    }

    private LogLevel level;

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level != LogLevel.BODY) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sb.append('\n').append(buffer.readUtf8());
        }
        Log.d(TAG, sb.toString());
        Response response = chain.proceed(request);
        // peekBody with Long.MAX_VALUE buffers the whole response body in memory and returns a
        // copy, so the body handed back to the caller can still be read.
        Log.d(TAG, "<-- " + response.code() + ' ' + request.url() + '\n' + response.peekBody(Long.MAX_VALUE).string());
        return response;
    }
}

/*
 * Imitates the SDK's HTTP client with a single OkHttp call: getTokenByPostMethod posts the
 * parameters as one JSON form field "params" to the holosens_url string plus the path. Success and
 * failure both reach the listener on the main thread, and a non-2xx status arrives through
 * onFailed.
 */
package com.huawei.net.retrofit.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.huawei.holosens.R;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the Huawei Holosens SDK's HTTP client: the real SDK is not served. Posts the
 * parameters (form field "params", JSON) with OkHttp to R.string.holosens_url + the caller's path
 * and hands the reply body to the listener on the main thread.
 */
public class AppImpl {
    private static AppImpl instance;
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AppImpl(Context context) {
        this.context = context;
    }

    public static synchronized AppImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AppImpl(context.getApplicationContext());
        }
        return instance;
    }

    public void getTokenByPostMethod(String path, Map<String, Object> params, final ResponseListener listener) {
        Request request = new Request.Builder()
                .url(context.getString(R.string.holosens_url) + path)
                .post(new FormBody.Builder().add("params", new Gson().toJson(params)).build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(listener, new IOException("HTTP " + response.code()));
                        return;
                    }
                    final String result = body == null ? "" : body.string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (IOException e) {
                    fail(listener, e);
                }
            }
        });
    }

    private void fail(final ResponseListener listener, final Throwable e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(e);
            }
        });
    }
}

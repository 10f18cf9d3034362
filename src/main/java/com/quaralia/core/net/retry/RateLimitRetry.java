package com.quaralia.core.net.retry;

import androidx.annotation.Nullable;

import b.a.h_2;
import b.a.j;
import b.a.k;
import b.a.u.e_2;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import f.d0;

import i.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求次数受限(429)时，调用验证后重试
 */
public class RateLimitRetry implements e_2<h_2<Throwable>, k<?>> {
    private static RateLimitRetry instance;

    protected RateLimitRetry() {
    }

    public static synchronized RateLimitRetry getInstance() {
        if (instance == null) {
            instance = new RateLimitRetry();
        }
        return instance;
    }

    @Override
    public k<?> apply(h_2<Throwable> errors) throws Exception {
        return errors.a(new e_2<Throwable, k<?>>() {
            @Override
            public k<?> apply(Throwable throwable) throws Exception {
                if (throwable instanceof i_2) {
                    i_2 httpException = (i_2) throwable;
                    if (httpException.a() == 429) { // 请求次数受限
                        String errorinfo = "";
                        d0 errorBody = httpException.b().c();
                        if (errorBody != null) {
                            errorinfo = errorBody.k();
                            try {
                                // 用Gson解析特定字段
                                errorinfo = new JsonParser().parse(errorinfo).getAsJsonObject().get("customverification").getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        Map<String, String> params = new HashMap<>(2);
                        params.put("method", "validateOperationRateLimit");
                        params.put("errorinfo", errorinfo);

                        return h_2.a(new j<Object>() {
                            @Override
                            public void subscribe(b.a.i_2<Object> emitter) throws Exception {
                                PluginManager.getInstance().callProvider(ImageOptions.getApplication(),
                                        "workplatform.provider.serverOperation",
                                        params,
                                        new ResponseCallback<JsonObject>() {
                                            @Override
                                            public void onResponse(@Nullable JsonObject data) {
                                                emitter.onNext(1);
                                            }

                                            @Override
                                            public void onFailure(int code, @Nullable String message, @Nullable JsonObject errorBody) {
                                                emitter.onError(new Exception(message));
                                            }
                                        });
                            }
                        }).b(b.a.r.b.a_2.a());
                    }
                }
                return h_2.a(throwable);
            }
        });
    }
}

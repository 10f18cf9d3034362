/*
 * Handler for retryWhen that answers HTTP 429 by asking a plugin provider to run a rate-limit
 * validation, then resubscribes the request if it succeeds. Each upstream error is mapped. A 429
 * becomes an Observable that emits once on success or fails with the provider's message, while any
 * other error is re-emitted, ending the retry. One shared, stateless instance is used.
 */
package com.quaralia.core.net.retry;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求次数受限(429)时，调用验证后重试
 */
public class RateLimitRetry implements Function<Observable<Throwable>, ObservableSource<?>> {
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
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    if (httpException.code() == 429) { // 请求次数受限
                        String errorinfo = "";
                        // The body can be read only once. errorinfo becomes the customverification
                        // string when the body is JSON holding it, stays the raw body text when
                        // parsing fails, and stays "" when there is no body.
                        ResponseBody errorBody = httpException.response().errorBody();
                        if (errorBody != null) {
                            errorinfo = errorBody.string();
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

                        // Emitting an item makes retryWhen resubscribe upstream, while onError
                        // ends the chain. callProvider runs on the main thread. Nothing here
                        // counts attempts, so each new 429 starts another validation.
                        return Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(io.reactivex.ObservableEmitter<Object> emitter) throws Exception {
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
                        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    }
                }
                // Errors that are not HttpException, and other status codes, pass through
                // unchanged.
                return Observable.error(throwable);
            }
        });
    }
}

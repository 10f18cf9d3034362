/*
 * Builds ObservableTransformers that run a request on the io scheduler and deliver results on the
 * main thread. They report start and end to an optional RequestLifecycle and wrap the chain in
 * token-refresh and rate-limit retries. The two shorter factories delegate with no lifecycle
 * callback.
 */
package com.quaralia.core.net.retry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import com.quaralia.core.net.callback.RequestLifecycle;

public class RetryTransformers {

    /**
     * Token 异常，自动刷新Token
     */
    public static <T> ObservableTransformer<T, T> defaultTransformer() {
        return transformerWithCallback(true, null);
    }

    public static <T> ObservableTransformer<T, T> transformer(boolean autoRecoverToken) {
        return transformerWithCallback(autoRecoverToken, null);
    }

    /**
     * 加入了token等失败时新增拦截的功能
     *
     * @param autoRecoverToken 是否在 Token 异常时进行恢复
     * @param callback         网络请求的触发和生命周期回调
     */
    public static <T> ObservableTransformer<T, T> transformerWithCallback(final boolean autoRecoverToken, final RequestLifecycle callback) {
        // TokenRefreshRetry is the inner stage, so errors it re-emits, such as a 429, reach
        // RateLimitRetry. A retry there resubscribes the inner stage, which gets fresh
        // per-subscription state.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // The first subscribeOn(io) is nearest the source, so the request runs on io. The
                // later subscribeOn(mainThread) moves only the subscription above it, so onStart
                // is called on the main thread.
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                            @Override
                            public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }
                        })
                        .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                // doFinally sits above both retryWhen stages, so each retry's
                                // resubscription fires onStart and onFinally again.
                                if (callback != null) {
                                    callback.onFinally();
                                }
                            }
                        })
                        .retryWhen(TokenRefreshRetry.getInstance(autoRecoverToken))
                        .retryWhen(RateLimitRetry.getInstance());
            }
        };
    }
}

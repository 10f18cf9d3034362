package com.quaralia.core.net.retry;

import b.a.h_2;
import b.a.k;
import b.a.l;

import com.quaralia.core.net.callback.RequestLifecycle;

public class RetryTransformers {

    /**
     * Token 异常，自动刷新Token
     */
    public static <T> l<T, T> defaultTransformer() {
        return transformerWithCallback(true, null);
    }

    public static <T> l<T, T> transformer(boolean autoRecoverToken) {
        return transformerWithCallback(autoRecoverToken, null);
    }

    /**
     * 加入了token等失败时新增拦截的功能
     *
     * @param autoRecoverToken 是否在 Token 异常时进行恢复
     * @param callback         网络请求的触发和生命周期回调
     */
    public static <T> l<T, T> transformerWithCallback(final boolean autoRecoverToken, final RequestLifecycle callback) {
        return new l<T, T>() {
            @Override
            public k<T> a(h_2<T> upstream) {
                return upstream.b(b.a.x.a_2.b()).c(b.a.x.a_2.b())
                        .a(new b.a.u.c_2<b.a.s.b_2>() {
                            @Override
                            public void accept(b.a.s.b_2 disposable) throws Exception {
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }
                        })
                        .b(b.a.r.b.a_2.a()).a(b.a.r.b.a_2.a())
                        .a(new b.a.u.a_2() {
                            @Override
                            public void run() throws Exception {
                                if (callback != null) {
                                    callback.onFinally();
                                }
                            }
                        })
                        .c(TokenRefreshRetry.getInstance(autoRecoverToken))
                        .c(RateLimitRetry.getInstance());
            }
        };
    }
}

/*
 * Builds two stateless interceptors. One fails a call before it starts when DeviceUtil reports no
 * connected network; the other adds the X-Requested-With header to every outgoing request.
 */
package com.quaralia.core.net;

import com.quaralia.core.application.ImageOptions;
import com.quaralia.core.util.device.DeviceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * ClientHolder 给每个 client 加的公共拦截器
 */
public class InterceptorFactory {

    /**
     * 没有网络时直接失败，不再尝试连接
     */
    public static Interceptor createInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // getNetworkType returns -1 when no network is connected. Throwing IOException
                // makes the call fail as an ordinary I/O error.
                if (DeviceUtil.getNetworkType(ImageOptions.getApplication()) == -1) {
                    throw new IOException("网络不可用");
                }
                return chain.proceed(chain.request());
            }
        };
    }

    /**
     * 标明为接口请求，服务端在未授权时回状态码而不是重定向到登录页
     */
    public static Interceptor createNetworkInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder().header("X-Requested-With", "XMLHttpRequest").build());
            }
        };
    }
}

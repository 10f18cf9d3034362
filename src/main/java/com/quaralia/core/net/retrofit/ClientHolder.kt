/*
 * Holds one shared factory that builds OkHttp client builders with fixed timeouts, shared
 * interceptors, optional body logging and a SecurityInterceptor bound to the given param and auth
 * flag.
 */
package com.quaralia.core.net.retrofit

import com.quaralia.core.net.HttpLogInterceptor
import com.quaralia.core.net.InterceptorFactory
import com.quaralia.core.net.SimpleRequest
import com.quaralia.core.util.security.SecurityParam
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object ClientHolder {
    private val builderFactory: OkHttpBuilderFactory = object :
        OkHttpBuilderFactory {
        override fun createClientBuilder(param: SecurityParam?, addAuthHeader: Boolean): OkHttpClient.Builder {
            val builder = OkHttpClient().newBuilder()
            builder.connectTimeout(20L, TimeUnit.SECONDS)
            builder.readTimeout(30L, TimeUnit.SECONDS)
            builder.addInterceptor(InterceptorFactory.createInterceptor())
            builder.addInterceptor(InterceptorFactory.createNetworkInterceptor())
            // Keeps at most 5 idle connections, and each one is closed after one second of
            // idleness.
            builder.connectionPool(ConnectionPool(5, 1L, TimeUnit.SECONDS))
            if (SimpleRequest.NEED_LOG) {
                val logInterceptor = HttpLogInterceptor()
                logInterceptor.setLevel(HttpLogInterceptor.LogLevel.BODY)
                builder.addInterceptor(logInterceptor)
            }
            // Added last, so the interceptors added before it see each request before it adds
            // headers or encrypts the form body.
            builder.addInterceptor(SecurityInterceptor(addAuthHeader, param))
            return builder
        }
    }

    fun getBuilderFactory(): OkHttpBuilderFactory {
        return builderFactory
    }
}

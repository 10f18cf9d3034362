package com.quaralia.core.net.retrofit

import com.quaralia.core.net.HttpLogInterceptor
import com.quaralia.core.net.InterceptorFactory
import com.quaralia.core.net.SimpleRequest
import com.quaralia.core.util.security.SecurityParam
import f.j
import f.x
import java.util.concurrent.TimeUnit

object ClientHolder {
    private val builderFactory: OkHttpBuilderFactory = object :
        OkHttpBuilderFactory {
        override fun createClientBuilder(param: SecurityParam?, addAuthHeader: Boolean): x.b_2 {
            // A fresh builder on each call, so every cached client gets its own
            // SecurityInterceptor bound to its param and flag.
            val builder = x().q()
            builder.a(20L, TimeUnit.SECONDS)
            builder.b(30L, TimeUnit.SECONDS)
            builder.a(InterceptorFactory.createInterceptor())
            builder.a(InterceptorFactory.createNetworkInterceptor())
            builder.a(j(5, 1L, TimeUnit.SECONDS))
            // The log interceptor is added only when SimpleRequest.NEED_LOG is set, and always
            // before SecurityInterceptor.
            if (SimpleRequest.NEED_LOG) {
                val logInterceptor = HttpLogInterceptor()
                logInterceptor.setLevel(HttpLogInterceptor.LogLevel.BODY)
                builder.a(logInterceptor)
            }
            builder.a(SecurityInterceptor(addAuthHeader, param))
            return builder
        }
    }

    fun getBuilderFactory(): OkHttpBuilderFactory {
        return builderFactory
    }
}

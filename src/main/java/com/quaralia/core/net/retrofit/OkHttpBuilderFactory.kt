package com.quaralia.core.net.retrofit

import com.quaralia.core.util.security.SecurityParam
import f.x

/**
 * RetrofitClientManager calls this once per new client key and builds the client from the result.
 */
interface OkHttpBuilderFactory {
    fun createClientBuilder(param: SecurityParam?, addAuthHeader: Boolean): x.b_2
}

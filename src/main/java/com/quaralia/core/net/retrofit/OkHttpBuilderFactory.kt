/*
 * Produces a configured OkHttp client builder for a security setting and auth-header choice.
 */
package com.quaralia.core.net.retrofit

import com.quaralia.core.util.security.SecurityParam
import okhttp3.OkHttpClient

interface OkHttpBuilderFactory {
    fun createClientBuilder(param: SecurityParam?, addAuthHeader: Boolean): OkHttpClient.Builder
}

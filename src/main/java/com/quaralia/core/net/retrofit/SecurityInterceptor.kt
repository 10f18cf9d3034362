/*
 * Rewrites each outgoing request. It adds Authorization and clientid headers based on the URL and
 * the auth flag. When the param enables security, it also encrypts the params field of form bodies
 * before passing the request on.
 */
package com.quaralia.core.net.retrofit

import android.text.TextUtils
import com.quaralia.core.cache.CacheUtil
import com.quaralia.core.net.AuthHeaders
import com.quaralia.core.util.security.ParamEncryptor
import com.quaralia.core.util.security.SecurityParam
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

internal class SecurityInterceptor(private val addAuthHeader : Boolean,private val param: SecurityParam?) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        if (addAuthHeader && !request.url().toString().lowercase(Locale.getDefault()).contains("oauth2/token")) {
            builder.addHeader("Authorization", AuthHeaders.getAuthorization())
        }
        // With addAuthHeader true, only token URLs get clientid, and they never get Authorization;
        // with false, every URL except getappparams ones gets clientid.
        if ((!addAuthHeader && !request.url().toString().lowercase(Locale.getDefault()).contains("getappparams")) ||
            request.url().toString().lowercase(Locale.getDefault()).contains("oauth2/token")
        ) {
            builder.addHeader("clientid", CacheUtil["oauth-client-id"])
        }
        val body = request.body()
        // Non-form bodies, a null param or disabled security leave the body unchanged.
        if (param != null && param.isSecurityEnable&&body is FormBody) {
            val formBody = body
            val formBuilder = FormBody.Builder()
            val size = formBody.size()
            for (i in 0 until size) {
                val name = formBody.name(i)
                // Each field named params is encrypted from its decoded value, and getappparams
                // URLs pass the extra argument 1.
                if (TextUtils.equals(name, "params")) {
                    val value = formBody.value(i)
                    val url = request.url().toString().lowercase(Locale.ROOT)
                    if (url.contains("getappparams")) {
                        formBuilder.add("params", ParamEncryptor.encrypt(value, param, 1))
                    } else {
                        formBuilder.add("params", ParamEncryptor.encrypt(value, param))
                    }
                } else {
                    // Other fields are copied already encoded so they are not encoded twice.
                    formBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i))
                }
            }
            // Keeps the original method while swapping in the rebuilt body.
            builder.method(request.method(), formBuilder.build())
        }
        return chain.proceed(builder.build())
    }
}

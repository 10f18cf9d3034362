package com.quaralia.core.net.retrofit

import android.text.TextUtils
import com.quaralia.core.cache.CacheUtil
import com.quaralia.core.net.AuthHeaders
import com.quaralia.core.util.security.ParamEncryptor
import com.quaralia.core.util.security.SecurityParam
import f.c0
import f.q_2
import f.u
import java.io.IOException
import java.util.Locale

internal class SecurityInterceptor(private val addAuthHeader : Boolean,private val param: SecurityParam?) : u {
    @Throws(IOException::class)
    override fun a(chain: u.a_2): c0 {
        val request = chain.e()
        val builder = request.f()
        // Token requests never get Authorization but always get clientid; other requests get
        // clientid only from clients without the auth flag, and never for getappparams.
        if (addAuthHeader && !request.g().toString().lowercase(Locale.getDefault()).contains("oauth2/token")) {
            builder.a("Authorization", AuthHeaders.getAuthorization())
        }
        if ((!addAuthHeader && !request.g().toString().lowercase(Locale.getDefault()).contains("getappparams")) ||
            request.g().toString().lowercase(Locale.getDefault()).contains("oauth2/token")
        ) {
            builder.a("clientid", CacheUtil["oauth-client-id"])
        }
        val body = request.a()
        // Only form bodies are rewritten; other bodies, or a null or disabled param, pass
        // unchanged. Every "params" field is encrypted, with the extra 1 argument for getappparams
        // URLs; other fields are copied in order.
        if (param != null && param.isSecurityEnable&&body is q_2) {
            val formBody = body
            val formBuilder = q_2.a_2()
            val size = formBody.c()
            for (i in 0 until size) {
                val name = formBody.c(i)
                if (TextUtils.equals(name, "params")) {
                    val value = formBody.d(i)
                    val url = request.g().toString().lowercase(Locale.ROOT)
                    if (url.contains("getappparams")) {
                        formBuilder.a("params", ParamEncryptor.encrypt(value, param, 1))
                    } else {
                        formBuilder.a("params", ParamEncryptor.encrypt(value, param))
                    }
                } else {
                    formBuilder.b(formBody.a(i), formBody.b(i))
                }
            }
            builder.a(request.e(), formBuilder.a())
        }
        return chain.a(builder.a())
    }
}

package com.quaralia.core.net.retrofit

import android.text.TextUtils
import com.quaralia.core.common.app.CommonInfo
import com.quaralia.core.manager.converter.GsonConverterFactory
import com.quaralia.core.util.security.SecurityParam
import f.x
import i.s
import i.v.b.h_2

open class RetrofitClientManager : ApiServiceFactory {
    private val okHttpClients: MutableMap<String, x> = HashMap()
    private val retrofits: HashMap<String, s> = HashMap()

    override fun <T> getService(baseUrl: String, c: Class<*>): T? {
        return getService(baseUrl, c, CommonInfo.getInstance().securityParam)
    }

    override fun <T> getCommonService(baseUrl: String, c: Class<*>): T? {
        return getSignedService(baseUrl, c, CommonInfo.getInstance().securityParam)
    }

    override fun <T> getService(baseUrl: String, c: Class<*>, param: SecurityParam?): T? {
        // A null param throws here, outside the catch in getServiceByKey.
        val clientKey: String = getClientKey(param!!)
        return getServiceByKey(baseUrl, c, clientKey)
    }

    open fun <T> getSignedService(baseUrl: String, c: Class<*>, param: SecurityParam?): T? {
        val clientKey: String = getSecureKey(param!!)
        return getServiceByKey(baseUrl, c, clientKey)
    }

    private fun getSecureKey(param: SecurityParam): String {
        return getOkHttpClientKey(param, true)
    }

    /**
     * Returns null for an empty URL or key, a key with no cached client, or any exception, which
     * is only printed.
     */
    fun <T> getServiceByKey(baseUrl: String?, c: Class<*>, okHttpClientKey: String?): T? {
        return try {
            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(okHttpClientKey) || okHttpClients[okHttpClientKey] == null) {
                null
            } else {
                val retrofitKey = getRetrofit(baseUrl!!, okHttpClientKey!!)
                val retrofit: s = retrofits[retrofitKey]
                    ?: throw Exception("instance of retrofit is Uninstantiated (null)")
                retrofit.a(c) as T
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Caches one instance per URL and client key, e.g. "base_false_p" for URL "base" and key
     * "false_p"; the second check inside the lock stops two threads from both building it.
     */
    fun getRetrofit(baseurl: String, okHttpClientKey: String): String {
        val retrofitKey = "${baseurl}_$okHttpClientKey"
        if (retrofits[retrofitKey] == null) {
            synchronized(retrofits) {
                if (retrofits[retrofitKey] == null) {
                    val builder = s.b_2()
                    builder.a(baseurl)
                    builder.a(okHttpClients[okHttpClientKey])
                    builder.a(GsonConverterFactory.create())
                    builder.a(h_2.a())
                    val retrofit = builder.a()
                    retrofits[retrofitKey] = retrofit
                }
            }
        }
        return retrofitKey
    }

    private fun getClientKey(param: SecurityParam): String {
        return getOkHttpClientKey(param, false)
    }

    /**
     * The key is the flag, an underscore and the param's string form, e.g. "true_p", so params
     * with equal strings share one client.
     */
    private fun getOkHttpClientKey(param: SecurityParam, addAuthHeader: Boolean): String {
        val clientKey: String = "${addAuthHeader}_$param"
        if (okHttpClients[clientKey] == null) {
            synchronized(okHttpClients) {
                if (okHttpClients[clientKey] == null) {
                    val client = ClientHolder.getBuilderFactory().createClientBuilder(param, addAuthHeader).a()
                    okHttpClients[clientKey] = client
                }
            }
        }
        return clientKey
    }
}

/*
 * Hands out service instances by caching one OkHttp client per auth flag and SecurityParam, and
 * one Retrofit per base URL and client. getService and getCommonService choose the client key,
 * without or with the Authorization header, and getServiceByKey then builds or reuses the Retrofit
 * for that pair and creates the service. Both caches are concurrent maps filled with
 * double-checked locking, so repeated calls with the same inputs reuse the same instances.
 */
package com.quaralia.core.net.retrofit

import android.text.TextUtils
import com.quaralia.core.app.AppConfig
import com.quaralia.core.util.security.SecurityParam
import java.util.concurrent.ConcurrentHashMap
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class RetrofitClientManager : ApiServiceFactory {
    private val okHttpClients: MutableMap<String, OkHttpClient> = ConcurrentHashMap()
    private val retrofits: MutableMap<String, Retrofit> = ConcurrentHashMap()

    override fun <T> getService(baseUrl: String, c: Class<*>): T? {
        return getService(baseUrl, c, AppConfig.getInstance().securityParam)
    }

    override fun <T> getCommonService(baseUrl: String, c: Class<*>): T? {
        return getSignedService(baseUrl, c, AppConfig.getInstance().securityParam)
    }

    override fun <T> getService(baseUrl: String, c: Class<*>, param: SecurityParam?): T? {
        // param must be non-null, because a null throws NullPointerException here, outside the
        // catch in getServiceByKey.
        val clientKey: String = getClientKey(param!!)
        return getServiceByKey(baseUrl, c, clientKey)
    }

    open fun <T> getSignedService(baseUrl: String, c: Class<*>, param: SecurityParam?): T? {
        // Uses the client built with addAuthHeader true, so its requests carry the Authorization
        // header.
        val clientKey: String = getSecureKey(param!!)
        return getServiceByKey(baseUrl, c, clientKey)
    }

    private fun getSecureKey(param: SecurityParam): String {
        return getOkHttpClientKey(param, true)
    }

    fun <T> getServiceByKey(baseUrl: String?, c: Class<*>, okHttpClientKey: String?): T? {
        return try {
            // Returns null when the base URL or key is empty, or when getOkHttpClientKey has
            // registered no client under the key.
            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(okHttpClientKey) || okHttpClients[okHttpClientKey] == null) {
                null
            } else {
                val retrofitKey = getRetrofit(baseUrl!!, okHttpClientKey!!)
                val retrofit: Retrofit = retrofits[retrofitKey]
                    ?: throw Exception("instance of retrofit is Uninstantiated (null)")
                retrofit.create(c) as T
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getRetrofit(baseurl: String, okHttpClientKey: String): String {
        // For example, base URL B/ and client key false_P give retrofitKey B/_false_P.
        val retrofitKey = "${baseurl}_$okHttpClientKey"
        if (retrofits[retrofitKey] == null) {
            synchronized(retrofits) {
                if (retrofits[retrofitKey] == null) {
                    val builder = Retrofit.Builder()
                    builder.baseUrl(baseurl)
                    builder.client(okHttpClients[okHttpClientKey])
                    builder.addConverterFactory(GsonConverterFactory.create())
                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    val retrofit = builder.build()
                    retrofits[retrofitKey] = retrofit
                }
            }
        }
        // Returns the key rather than the instance, and callers read the Retrofit from the map.
        return retrofitKey
    }

    private fun getClientKey(param: SecurityParam): String {
        return getOkHttpClientKey(param, false)
    }

    private fun getOkHttpClientKey(param: SecurityParam, addAuthHeader: Boolean): String {
        // The key joins the flag and the string form of the param, so params with equal strings
        // share one client.
        val clientKey: String = "${addAuthHeader}_$param"
        if (okHttpClients[clientKey] == null) {
            synchronized(okHttpClients) {
                if (okHttpClients[clientKey] == null) {
                    val client = ClientHolder.getBuilderFactory().createClientBuilder(param, addAuthHeader).build()
                    okHttpClients[clientKey] = client
                }
            }
        }
        return clientKey
    }
}

/*
 * Contract for getting a typed API service for a base URL, optionally tied to a SecurityParam.
 */
package com.quaralia.core.net.retrofit

import com.quaralia.core.util.security.SecurityParam

interface ApiServiceFactory {
    fun <T> getService(baseUrl: String, c: Class<*>): T?
    fun <T> getService(baseUrl: String, c: Class<*>, param: SecurityParam?): T?
    fun <T> getCommonService(baseUrl: String, c: Class<*>): T?
}

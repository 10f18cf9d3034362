/*
 * Exposes two private SharedPreferences files through functions callable statically from Java;
 * every get-style and set-style alias routes to get or put, so they all share one store and one
 * behavior.
 */
package com.quaralia.core.cache

import android.content.Context
import android.content.SharedPreferences
import com.quaralia.core.application.FrmApplication

/**
 * 键值缓存（SharedPreferences）：值按字符串存取，没有的键读出""。
 * 崩溃日志另存一份，键为时间，值为日志内容。
 */
object CacheUtil {
    /**
     * A getter rather than a stored value: the preferences are fetched on each access, which needs
     * FrmApplication's instance to be set already.
     */
    private val prefs: SharedPreferences
        get() = FrmApplication.getInstance().getSharedPreferences("frm_cache", Context.MODE_PRIVATE)
    private val crashLogs: SharedPreferences
        get() = FrmApplication.getInstance().getSharedPreferences("frm_crash_log", Context.MODE_PRIVATE)

    @JvmStatic
    operator fun get(key: String?): String = prefs.getString(key, "") ?: ""

    @JvmStatic
    fun getString(key: String?) = get(key)

    @JvmStatic
    fun getValue(key: String?) = get(key)

    @JvmStatic
    fun getCache(key: String?) = get(key)

    @JvmStatic
    fun getConfigValue(key: String?) = get(key)

    @JvmStatic
    fun put(key: String?, value: String?) {
        // apply makes the change visible to readers at once and writes to disk in the background;
        // a null value removes the key, so later reads give "".
        prefs.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putString(key: String?, value: String?) = put(key, value)

    @JvmStatic
    fun setValue(key: String?, value: String?) = put(key, value)

    @JvmStatic
    fun setCache(key: String?, value: String?) = put(key, value)

    @JvmStatic
    fun remove(key: String?) {
        prefs.edit().remove(key).apply()
    }

    @JvmStatic
    fun clear() {
        // Clears only the main cache; the crash logs stay.
        prefs.edit().clear().apply()
    }

    /**
     * 按时间先后返回缓存的崩溃日志，每条含"time"和"log"
     */
    @JvmStatic
    fun getCrashLogs(): List<Map<String, String>> =
        crashLogs.all.entries.sortedBy { it.key }.map { mapOf("time" to it.key, "log" to it.value.toString()) }

    @JvmStatic
    fun removeCrashLog(time: String?) {
        crashLogs.edit().remove(time).apply()
    }
}

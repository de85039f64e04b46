package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's "misc_prefs" preferences, read and written with the application context that the
 * app's start keeps in [ContextRef] or [AppContextHolder].
 */
object PrefsUtil {

    private const val PREFS_NAME = "misc_prefs"

    @JvmStatic
    fun getPrefs(): SharedPreferences {
        val context: Context = ContextRef.contextRef?.get() ?: AppContextHolder.application
            ?: throw IllegalStateException("the application has not started")
        return getPrefs(context)
    }

    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun contains(context: Context, key: String): Boolean = getPrefs(context).contains(key)

    @JvmStatic
    fun getInt(context: Context, defaultValue: Int, key: String): Int = getPrefs(context).getInt(key, defaultValue)

    @JvmStatic
    fun putInt(context: Context, value: Int, key: String) = getPrefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun putInt(value: Int, key: String) = getPrefs().edit().putInt(key, value).apply()

    @JvmStatic
    fun getLong(key: String): Long = getPrefs().getLong(key, 0L)

    @JvmStatic
    fun putLong(key: String, value: Long) = getPrefs().edit().putLong(key, value).apply()

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? = getPrefs().getString(key, defaultValue)

    @JvmStatic
    fun putString(key: String, value: String?) = getPrefs().edit().putString(key, value).apply()

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = getPrefs().edit().putBoolean(key, value).apply()
}

/*
 * Every read and write here goes to one private preferences file named by PREFS_NAME, opened
 * through the application context. Methods that take no context look one up first, so they only
 * work once the app has started. Most methods are aliases of the same typed read or write with the
 * arguments in another order. Every write ends in apply, so the new value can be read at once in
 * this process while the file is written in the background. Typed reads with no default give 0, 0L
 * or "" when the key is missing.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's "misc_prefs" preferences, read and written with the application context that the
 * app's start keeps in [ContextRef] or [AppContextHolder]. The decompiled files also call this class
 * PrefsHelper, PrefsManager, SPUtil and PrefUtils; the overloads are the forms their callers use.
 */
object PrefsUtil {

    private const val PREFS_NAME = "misc_prefs"

    /** The home tab's animated corner entries (kept here by the home tab's callers). */
    @JvmField
    var gifHolder: GifHolder? = GifHolder()

    /**
     * The held context is tried first, then the started application; with neither set this throws
     * instead of returning a file.
     */
    @JvmStatic
    fun getPrefs(): SharedPreferences {
        val context: Context = ContextRef.contextRef?.get() ?: AppContextHolder.application
            ?: throw IllegalStateException("the application has not started")
        return getPrefs(context)
    }

    /**
     * The application context is used whichever context the caller passes, so every screen reaches
     * the same file and none is kept alive by it.
     */
    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * These four names all return the same file as getPrefs(); defaultPreferences is not the
     * platform's default preferences file.
     */
    @JvmStatic
    fun prefs(): SharedPreferences = getPrefs()

    @JvmStatic
    fun getPreferences(): SharedPreferences = getPrefs()

    @JvmStatic
    fun defaultPreferences(): SharedPreferences = getPrefs()

    @JvmStatic
    fun getCommonPrefs(): SharedPreferences = getPrefs()

    /** The stored value of [type] (String, Integer, Long, Boolean, Float), else [defaultValue]. */
    @JvmStatic
    fun get(key: String, defaultValue: Any?, type: Class<*>, prefs: SharedPreferences): Any? = when (type) {
        String::class.java -> prefs.getString(key, defaultValue as String?)
        // Both Integer.class and int.class land here; the default must be a non-null Int, because
        // the cast throws on null, and a key stored as another type makes getInt throw
        // ClassCastException.
        Int::class.javaObjectType, Int::class.javaPrimitiveType -> prefs.getInt(key, defaultValue as Int)
        Long::class.javaObjectType, Long::class.javaPrimitiveType -> prefs.getLong(key, defaultValue as Long)
        Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> prefs.getBoolean(key, defaultValue as Boolean)
        Float::class.javaObjectType, Float::class.javaPrimitiveType -> prefs.getFloat(key, defaultValue as Float)
        else -> if (prefs.contains(key)) prefs.all[key] else defaultValue
    }

    /** Stores a String, Int, Long, Boolean or Float under [key]. */
    @JvmStatic
    fun put(key: String, value: Any?, prefs: SharedPreferences) {
        val editor = prefs.edit()
        // Any other value is stored as its text: put("k", 2.5, prefs) stores "2.5", so it must be
        // read back with String as the type; a null value goes through putString and removes the
        // key.
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        // apply updates the in-memory values at once and writes the file later.
        editor.apply()
    }

    @JvmStatic
    fun remove(context: Context, key: String) = getPrefs(context).edit().remove(key).apply()

    @JvmStatic
    fun contains(context: Context, key: String): Boolean = getPrefs(context).contains(key)

    @JvmStatic
    fun hasKey(context: Context, key: String): Boolean = contains(context, key)

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        getPrefs(context).getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = getPrefs(context).edit().putBoolean(key, value).apply()

    /**
     * A missing key and a stored empty string both read as ""; use contains to tell them apart.
     */
    @JvmStatic
    fun getString(context: Context, key: String): String = getPrefs(context).getString(key, null) ?: ""

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) = getPrefs(context).edit().putString(key, value).apply()

    /** Writes into the named preferences file (callers name "misc_prefs", the app's one file). */
    @JvmStatic
    fun putString(prefsName: String, key: String, value: String?) =
        (ContextRef.contextRef?.get() ?: AppContextHolder.application)?.applicationContext
            ?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)?.edit()?.putString(key, value)?.apply()

    /**
     * 0L when the key is missing.
     */
    @JvmStatic
    fun getLong(context: Context, key: String): Long = getPrefs(context).getLong(key, 0L)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = getPrefs(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun getInt(context: Context, key: String): Int = getPrefs(context).getInt(key, 0)

    /** A copy of the stored set (empty when none): callers change it and store it back. */
    @JvmStatic
    fun getStringSet(prefs: SharedPreferences, key: String): HashSet<String> =
        HashSet(prefs.getStringSet(key, null) ?: emptySet())

    @JvmStatic
    fun getStringSet(context: Context, key: String): HashSet<String> = getStringSet(getPrefs(context), key)

    @JvmStatic
    fun getStringSet(key: String): HashSet<String> = getStringSet(getPrefs(), key)

    @JvmStatic
    fun putStringSet(context: Context, key: String, value: Set<String>) =
        getPrefs(context).edit().putStringSet(key, value).apply()

    @JvmStatic
    fun putStringSet(key: String, value: Set<String>) = getPrefs().edit().putStringSet(key, value).apply()

    /**
     * The same write with the set first, for callers that pass it in that order.
     */
    @JvmStatic
    fun putStringSet(value: Set<String>, key: String) = putStringSet(key, value)

    /**
     * Unlike getInt(context, key), this one takes the default, and takes it before the key.
     */
    @JvmStatic
    fun getInt(context: Context, defaultValue: Int, key: String): Int = getPrefs(context).getInt(key, defaultValue)

    /**
     * The value comes before the key here, the reverse of putString and putBoolean.
     */
    @JvmStatic
    fun putInt(context: Context, value: Int, key: String) = getPrefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun putInt(value: Int, key: String) = getPrefs().edit().putInt(key, value).apply()

    /**
     * Writes the value like putInt; the key stays present, so contains still returns true.
     */
    @JvmStatic
    fun reset(context: Context, value: Int, key: String) = putInt(context, value, key)

    /**
     * saveInt, saveLevel and savePattern all make the same context-free putInt write.
     */
    @JvmStatic
    fun saveInt(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun saveLevel(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun savePattern(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun getLong(key: String): Long = getPrefs().getLong(key, 0L)

    @JvmStatic
    fun putLong(key: String, value: Long) = getPrefs().edit().putLong(key, value).apply()

    /**
     * Returns the given default, which may be null, where getString(key) below turns a missing key
     * into "".
     */
    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? = getPrefs().getString(key, defaultValue)

    @JvmStatic
    fun getString(key: String): String = getPrefs().getString(key, null) ?: ""

    @JvmStatic
    fun putString(key: String, value: String?) = getPrefs().edit().putString(key, value).apply()

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = getPrefs().edit().putBoolean(key, value).apply()
}

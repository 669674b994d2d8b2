package com.vk.core.preference

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray

/**
 * Named shared preferences of the app, read and written by preference name and key. Number arrays
 * are kept as JSON arrays.
 */
object Preference {

    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun getByName(name: String): SharedPreferences {
        val context = appContext ?: throw IllegalStateException("Preference.init was not called")
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @JvmStatic
    @JvmOverloads
    fun getString(prefName: String, key: String, default: String = ""): String =
        getByName(prefName).getString(key, default) ?: default

    @JvmStatic
    @JvmOverloads
    fun getLong(prefName: String, key: String, default: Long = 0L): Long = getByName(prefName).getLong(key, default)

    @JvmStatic
    @JvmOverloads
    fun getInt(prefName: String, key: String, default: Int = 0): Int = getByName(prefName).getInt(key, default)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(prefName: String, key: String, default: Boolean = false): Boolean =
        getByName(prefName).getBoolean(key, default)

    /**
     * The numbers kept under the key, empty when there are none.
     */
    @JvmStatic
    fun getNumberArray(prefName: String, key: String): Array<Long> {
        val text = getByName(prefName).getString(key, null) ?: return emptyArray()
        return try {
            val array = JSONArray(text)
            Array(array.length()) { array.getLong(it) }
        } catch (e: org.json.JSONException) {
            emptyArray()
        }
    }

    /**
     * Keeps a String, Int, Long, Float or Boolean as itself, and an array or collection of numbers
     * as a number array.
     */
    @JvmStatic
    fun set(prefName: String, key: String, value: Any) {
        val editor = getByName(prefName).edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is LongArray -> editor.putString(key, JSONArray(value.toList()).toString())
            is IntArray -> editor.putString(key, JSONArray(value.map { it.toLong() }).toString())
            is Array<*> -> editor.putString(key, JSONArray(value.map { (it as Number).toLong() }).toString())
            is Collection<*> -> editor.putString(key, JSONArray(value.map { (it as Number).toLong() }).toString())
            else -> throw IllegalArgumentException("Unsupported preference value ${value.javaClass}")
        }
        editor.apply()
    }

    @JvmStatic
    fun remove(prefName: String, key: String) {
        getByName(prefName).edit().remove(key).apply()
    }

    /**
     * Drops the whole named preference.
     */
    @JvmStatic
    fun remove(prefName: String) {
        getByName(prefName).edit().clear().apply()
    }
}

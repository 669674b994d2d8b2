/*
 * Indexing operators over SharedPreferences: get reads a value whose type is chosen by the reified
 * type argument, and each set overload writes one value through its own editor.
 */
package com.vk.core.extensions

import android.content.SharedPreferences

inline operator fun <reified T> SharedPreferences.get(name: String): T {
    // A missing key yields false, 0f, 0, 0L, an empty string or an empty set; any other T, such as
    // Double, throws IllegalArgumentException.
    val value = when (T::class) {
        Boolean::class -> getBoolean(name, false)
        Float::class -> getFloat(name, 0.0f)
        Int::class -> getInt(name, 0)
        Long::class -> getLong(name, 0)
        String::class -> getString(name, "")
        Set::class -> getStringSet(name, setOf<String>())
        else -> throw IllegalArgumentException("Unsupported type!")
    }
    return (value as T)
}

operator fun SharedPreferences.set(name: String, value: Boolean) {
    // apply() updates the in-memory values at once and writes to disk asynchronously, with no
    // result reported.
    edit().putBoolean(name, value).apply()
}

operator fun SharedPreferences.set(name: String, value: String) {
    edit().putString(name, value).apply()
}

operator fun SharedPreferences.set(name: String, value: Int) {
    edit().putInt(name, value).apply()
}

operator fun SharedPreferences.set(name: String, value: Long) {
    edit().putLong(name, value).apply()
}

operator fun SharedPreferences.set(name: String, value: Float) {
    edit().putFloat(name, value).apply()
}

operator fun SharedPreferences.set(name: String, value: Set<String>) {
    edit().putStringSet(name, value).apply()
}

/*
 * Stores the SDK's string values in a private SharedPreferences file; get returns null for a key
 * never put or already removed.
 */
package com.vk.api.sdk

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the values in the app's shared preferences of the given name.
 */
class VKPreferencesKeyValueStorage @JvmOverloads constructor(
    context: Context,
    prefsName: String = "com.vkontakte.android_pref_name"
) : VKKeyValueStorage {

    private val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    override fun put(key: String, value: String) {
        // apply() makes the value readable at once and writes it to disk later.
        prefs.edit().putString(key, value).apply()
    }

    override fun get(key: String): String? = prefs.getString(key, null)

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }
}

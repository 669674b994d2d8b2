package ru.pelraro.portal.kit.repository

import android.content.Context

/**
 * Keeps the user's tab apps (their order and which are chosen) in the app's preferences.
 */
class ChoosableAppsStorageImpl(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * The saved apps as appId to chosen, in their order; null before anything was saved.
     */
    fun load(): List<Pair<String, Boolean>>? = preferences.getString(KEY_APPS, null)
        ?.split(SEPARATOR)
        ?.filter { it.isNotEmpty() }
        ?.map { it.removePrefix(CHOSEN) to it.startsWith(CHOSEN) }

    fun save(apps: List<Pair<String, Boolean>>) {
        val value = apps.joinToString(SEPARATOR) { (appId, chosen) -> if (chosen) CHOSEN + appId else appId }
        preferences.edit().putString(KEY_APPS, value).apply()
    }

    private companion object {
        const val PREFERENCES = "portal_choosable_apps"
        const val KEY_APPS = "apps"
        const val SEPARATOR = ","
        const val CHOSEN = "+"
    }
}

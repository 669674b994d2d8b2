/*
 * Changes one shared preference and does not touch the database. When
 * key_pref_dark_theme_enabled_from holds "legacy", it is replaced with "leeloo"; any other value,
 * or a missing value, is left as it is.
 */
package ru.pelraro.data.migration

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager

class From210To211(context: Context) : MigrationWithContext(context), Migration {

    // Replaces the legacy dark theme source value with the current one
    override fun migrate(database: SQLiteDatabase?) {
        val sharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val currentValue =
            sharedPreferences.getString("key_pref_dark_theme_enabled_from", null)
        currentValue?.asLegacyPreferenceValue()?.let {
            // apply commits the change to memory at once and writes it to disk in the background,
            // so migrate returns without waiting.
            sharedPreferences.edit().putString("key_pref_dark_theme_enabled_from", "leeloo").apply()
        }
    }

    /**
     * takeIf returns the string only when it equals "legacy" and returns null otherwise, so the
     * let block in migrate runs only for that value.
     */
    private fun String.asLegacyPreferenceValue(): String? {
        return this.takeIf {
            when (it) {
                "legacy" -> true
                else -> false
            }
        }
    }

    companion object
}

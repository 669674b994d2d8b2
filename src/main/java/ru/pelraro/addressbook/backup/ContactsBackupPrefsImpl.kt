/*
 * Stores the backup settings in the app's default SharedPreferences, reading them with defaults
 * and writing each change through its own editor.
 */
package ru.pelraro.addressbook.backup

import android.content.Context
import android.preference.PreferenceManager

class ContactsBackupPrefsImpl(
        context: Context
) : ContactsBackupPrefs {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    override var lastBackupPeriod: Int
        get() {
            // Returns -1 when no period has been stored yet.
            return preferences.getInt(LAST_BACKUP_PERIOD_KEY, -1)
        }
        set(value) {
            // apply() makes the new value visible to later reads at once but writes it to disk
            // asynchronously.
            preferences.edit().putInt(LAST_BACKUP_PERIOD_KEY, value).apply()
        }

    override var isExportEnabled: Boolean
        get() {
            // Export reads as off until something stores true.
            return preferences.getBoolean(IS_EXPORT_ENABLED, false)
        }
        set(value) {
            preferences.edit().putBoolean(IS_EXPORT_ENABLED, value).apply()
        }

    companion object {
        private const val LAST_BACKUP_PERIOD_KEY = "SystemContactsBackupManager_lastBackupPeriod_key"
        private const val IS_EXPORT_ENABLED = "key_pref_contact_export"
    }
}

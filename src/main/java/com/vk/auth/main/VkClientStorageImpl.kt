/*
 * Persists the client's short profile and a migration flag in a private SharedPreferences file. A
 * profile is stored as four string keys plus a USER_INFO_EXISTS marker. The getter rebuilds a
 * ProfileShortInfo only when that marker is set, so a saved profile whose fields are all null
 * still reads back as non-null. Saving null removes all five keys, and profileInfo then returns
 * null. The migration flag is independent of the profile and reads as false until it is set.
 */
package com.vk.auth.main

import android.content.Context

import androidx.core.content.edit

import com.vk.auth.api.models.ProfileShortInfo

internal open class VkClientStorageImpl(context: Context) : VkClientStorage {

    companion object {
        private const val PREFERENCES_FILE_NAME = "com.vk.superappkit.vkconnect"

        private const val USER_INFO_EXISTS = "userInfoExists"
        private const val FIRST_NAME = "firstName"
        private const val LAST_NAME = "lastName"
        private const val PHONE = "phone"
        private const val PHOTO_200 = "photo200"

        private const val MIGRATION_WAS_COMPLETED = "migrationWasCompleted"
    }

    private val preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)

    override val profileInfo: ProfileShortInfo?
        get() {
            // The marker, not the fields, decides presence, because every field may legitimately
            // be null.
            return if (preferences.getBoolean(USER_INFO_EXISTS, false)) {
                ProfileShortInfo(
                    firstName = preferences.getString(FIRST_NAME, null),
                    lastName = preferences.getString(LAST_NAME, null),
                    phone = preferences.getString(PHONE, null),
                    photo200 = preferences.getString(PHOTO_200, null)
                )
            } else {
                null
            }
        }

    override fun saveProfileInfo(profileInfo: ProfileShortInfo?) {
        // The core-ktx edit block applies all puts or removes together, so the marker never
        // disagrees with the fields.
        preferences.edit {
            if (profileInfo != null) {
                putBoolean(USER_INFO_EXISTS, true)
                putString(FIRST_NAME, profileInfo.firstName)
                putString(LAST_NAME, profileInfo.lastName)
                putString(PHONE, profileInfo.phone)
                putString(PHOTO_200, profileInfo.photo200)
            } else {
                remove(USER_INFO_EXISTS)
                remove(FIRST_NAME)
                remove(LAST_NAME)
                remove(PHONE)
                remove(PHOTO_200)
            }
        }
    }

    override fun setMigrationWasCompleted(wasCompleted: Boolean) {
        preferences.edit {
            putBoolean(MIGRATION_WAS_COMPLETED, wasCompleted)
        }
    }

    override fun wasMigrationCompleted(): Boolean {
        // Reads as false until setMigrationWasCompleted has been called.
        return preferences.getBoolean(MIGRATION_WAS_COMPLETED, false)
    }
}

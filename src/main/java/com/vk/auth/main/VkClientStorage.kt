/*
 * Declares storage for a saved short profile and for a migration-completed flag.
 */
package com.vk.auth.main

import com.vk.auth.api.models.ProfileShortInfo

internal interface VkClientStorage {

    val profileInfo: ProfileShortInfo?

    fun saveProfileInfo(profileInfo: ProfileShortInfo?)

    fun setMigrationWasCompleted(wasCompleted: Boolean)
    fun wasMigrationCompleted(): Boolean

}

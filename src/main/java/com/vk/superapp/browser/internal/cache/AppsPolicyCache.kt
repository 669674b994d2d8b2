package com.vk.superapp.browser.internal.cache

/**
 * Interface for managing app-specific policy confirmations.
 * Provides functionality to track user-confirmed policy acceptance for specific app IDs.
 */
interface AppsPolicyCache {
    /**
     * Sets the confirmation status for a specific app ID.
     *
     * @param appId The ID of the app to set confirmation status for
     * @param confirmed True to set the policy as confirmed, false to remove confirmation
     */
    fun setConfirmed(appId: Long, confirmed: Boolean)

    /**
     * Checks if a specific app ID has confirmed policy acceptance.
     *
     * @param appId The ID of the app to check
     * @return True if the app's policy is confirmed, false otherwise
     */
    fun isConfirmed(appId: Long):Boolean

    /**
     * Clears all stored app policy confirmations.
     * Resets the confirmation status for all app IDs.
     */
    fun clearAllConfirmations()
}

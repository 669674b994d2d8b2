/*
 * Holds one snapshot of notification settings (app, system, sound and filter flags) and forwards
 * it to analytics. The eleven values are fixed at construction. equals, hashCode and toString are
 * hand-written over all of them, so two snapshots compare equal only when every flag and the sound
 * string match. Comparing two snapshots therefore shows whether any setting differs.
 */
package ru.pelraro.logic.analytics

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

/**
 * soundEnabledFromApp is the only String field; every other value is a Boolean.
 */
class NotificationsSettingsState(
        private val enabledApp: Boolean,
        private val enabledSystem: Boolean,
        private val enabledCommon: Boolean,
        private val firstUsage: Boolean,
        private val soundEnabledFromSystem: Boolean,
        private val soundEnabledFromApp: String,
        private val soundEnabled: Boolean,
        private val enabledFilterSender: Boolean,
        private val enabledFilterMessagesInFolders: Boolean,
        private val enabledFilterSocial: Boolean,
        private val enabledFilterNewsletter: Boolean
) {

    /**
     * This is the only getter; every other field is reachable only through the analytics call,
     * equals and toString.
     */
    fun isEnabledSystem(): Boolean = enabledSystem

    /**
     * Passes all eleven values positionally in constructor order, so reordering fields here or in
     * the analytics signature silently swaps values of the same type.
     */
    fun sendSettingsAnalytics(context: Context) {
        MailAppDependencies.analytics(context).sendNotificationSettingAnalytics(
                enabledApp,
                enabledSystem,
                enabledCommon,
                firstUsage,
                soundEnabledFromSystem,
                soundEnabledFromApp,
                soundEnabled,
                enabledFilterSender,
                enabledFilterMessagesInFolders,
                enabledFilterSocial,
                enabledFilterNewsletter
        )
    }

    /**
     * Compares field by field and returns false at the first mismatch; soundEnabledFromApp uses
     * String equality, and the rest use plain Boolean comparison.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationsSettingsState) return false

        if (enabledApp != other.enabledApp) return false
        if (enabledSystem != other.enabledSystem) return false
        if (enabledCommon != other.enabledCommon) return false
        if (firstUsage != other.firstUsage) return false
        if (soundEnabledFromSystem != other.soundEnabledFromSystem) return false
        if (soundEnabledFromApp != other.soundEnabledFromApp) return false
        if (soundEnabled != other.soundEnabled) return false
        if (enabledFilterSender != other.enabledFilterSender) return false
        if (enabledFilterMessagesInFolders != other.enabledFilterMessagesInFolders) return false
        if (enabledFilterSocial != other.enabledFilterSocial) return false
        if (enabledFilterNewsletter != other.enabledFilterNewsletter) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each flag in as 1 or 0 with multiplier 31, in field order; two states differing
        // only in enabledFilterNewsletter get hashes that differ by exactly 1.
        var result = if (enabledApp) 1 else 0
        result = 31 * result + (if (enabledSystem) 1 else 0)
        result = 31 * result + (if (enabledCommon) 1 else 0)
        result = 31 * result + (if (firstUsage) 1 else 0)
        result = 31 * result + (if (soundEnabledFromSystem) 1 else 0)
        result = 31 * result + soundEnabledFromApp.hashCode()
        result = 31 * result + (if (soundEnabled) 1 else 0)
        result = 31 * result + (if (enabledFilterSender) 1 else 0)
        result = 31 * result + (if (enabledFilterMessagesInFolders) 1 else 0)
        result = 31 * result + (if (enabledFilterSocial) 1 else 0)
        result = 31 * result + (if (enabledFilterNewsletter) 1 else 0)
        return result
    }

    /**
     * Lists every field, so this output contains the full settings snapshot.
     */
    override fun toString(): String {
        return "NotificationsSettingsState(enabledApp=$enabledApp, enabledSystem=$enabledSystem, enabledCommon=$enabledCommon, firstUsage=$firstUsage, soundEnabledFromSystem=$soundEnabledFromSystem, soundEnabledFromApp=$soundEnabledFromApp, soundEnabled=$soundEnabled, enabledFilterSender=$enabledFilterSender, enabledFilterMessagesInFolders=$enabledFilterMessagesInFolders, enabledFilterSocial=$enabledFilterSocial, enabledFilterNewsletter=$enabledFilterNewsletter)"
    }
}

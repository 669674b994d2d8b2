package ru.pelraro.calleridentification

/**
 * Data class, so equality and hashCode compare both fields.
 */
data class CallerIdentificationConfig(
    val isNotificationEnabled: Boolean,
    val updatePeriod: Int
) {
    /**
     * The configuration carries no switch for the feature itself, only for its notification, so
     * the feature is off.
     */
    val isEnabled: Boolean
        get() = false
}

package ru.pelraro.calleridentification

/**
 * Data class, so equality and hashCode compare both fields.
 */
data class CallerIdentificationConfig(
    val isNotificationEnabled: Boolean,
    val updatePeriod: Int
)

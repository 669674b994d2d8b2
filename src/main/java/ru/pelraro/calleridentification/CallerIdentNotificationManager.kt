package ru.pelraro.calleridentification

/**
 * Shows the notification that tells who is calling.
 */
interface CallerIdentNotificationManager

package ru.pelraro.util.push

import ru.pelraro.calleridentification.CallerIdentNotificationManager

/**
 * The caller identification module's notification manager; the interface declares no members.
 */
class CallerIdentNotificationManagerImpl : CallerIdentNotificationManager

package ru.pelraro.util.push

import java.io.Serializable

/**
 * What a message notification offered, handed on to the screen that the notification opens
 * (extra "extra_notification_meta").
 */
class NotificationMeta(val hasSmartReplies: Boolean) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}

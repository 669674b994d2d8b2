/*
 * Remembers the message id of the last push that should show the plate, keeping it in the given
 * PeriodStorage under one fixed key.
 */
package ru.pelraro.logic.plates

import android.text.TextUtils

class FromPushRule(private val inMemoryStorage: PeriodStorage) {

    fun rememberMessage(messageId: String) {
        inMemoryStorage.putString(PLATE_FROM_PUSH_KEY, messageId)
    }

    fun clearMessage() {
        inMemoryStorage.putString(PLATE_FROM_PUSH_KEY, "")
    }

    /**
     * TextUtils.equals is null-safe. After clearMessage, a previously remembered id no longer
     * matches.
     */
    fun isMessageFromPush(messageId: String): Boolean = TextUtils.equals(inMemoryStorage.getString(PLATE_FROM_PUSH_KEY), messageId)

    companion object {
        private const val PLATE_FROM_PUSH_KEY = "message_from_push"
    }

}

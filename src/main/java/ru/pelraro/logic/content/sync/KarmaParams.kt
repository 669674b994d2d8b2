/*
 * Identifies a karma unsubscribe request by sender and message id, with equals and hashCode over
 * both fields, so equal requests collide as map keys or set members.
 */
package ru.pelraro.logic.content.sync

class KarmaParams(val sender: String,
                  val messageId: String) {
    override fun hashCode(): Int {
        var result = sender.hashCode()
        result = 31 * result + messageId.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is KarmaParams) return false

        if (sender != other.sender) return false
        if (messageId != other.messageId) return false

        return true
    }

    override fun toString(): String {
        return "KarmaParams(sender=$sender, msgId=$messageId)"
    }
}

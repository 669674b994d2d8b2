/*
 * Pairs a message id with its smart-reply info and gives the pair value equality. Two instances
 * are equal when both fields are equal. hashCode combines the same two fields, so equal instances
 * hash alike.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo

class FastReplyLoadInfo(
    val messageId: String,
    val msgSmartReplyInfo: SmartReplyInfo
) {

    override fun equals(other: Any?): Boolean {
        // Equality of msgSmartReplyInfo depends on SmartReplyInfo's own equals.
        return this === other
                || other is FastReplyLoadInfo
                && messageId == other.messageId
                && msgSmartReplyInfo == other.msgSmartReplyInfo
    }

    override fun hashCode(): Int {
        var result = messageId.hashCode()
        // Multiplying by 31 before adding makes the hash depend on the order of the two fields.
        result = 31 * result + msgSmartReplyInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "FastReplyLoadInfo(messageId=$messageId, msgSmartReplyInfo=$msgSmartReplyInfo)"
    }
}

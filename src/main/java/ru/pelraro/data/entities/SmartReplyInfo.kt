/*
 * Bundles replies with a stage flag, and an empty list gives isDefault false.
 */
package ru.pelraro.data.entities

import java.io.Serializable

data class SmartReplyInfo(
    val replies: List<SmartReply>,
    val isStage: Boolean
): Serializable {
    val isDefault = replies.firstOrNull()?.isDefault ?: false
}

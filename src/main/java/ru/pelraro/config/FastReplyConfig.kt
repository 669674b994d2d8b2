package ru.pelraro.config

/**
 * Immutable settings; copy() derives variants without altering shared instances.
 */
data class FastReplyConfig(
    val enabledInThread: Boolean,
    val enabledInMail: Boolean,
    val maxLines: Int,
    val cleanBtnEnabled: Boolean,
    val bubbleAction: BubbleAction
)

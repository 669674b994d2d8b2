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
) {
    /**
     * Fast reply in a letter: enabledInMail.
     */
    fun isFastReplyEnabled(): Boolean = enabledInMail

    /**
     * Fast reply in a thread: enabledInThread.
     */
    fun isFastReplyInThreadEnabled(): Boolean = enabledInThread
}

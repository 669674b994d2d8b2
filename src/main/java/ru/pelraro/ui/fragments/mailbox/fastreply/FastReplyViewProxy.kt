package ru.pelraro.ui.fragments.mailbox.fastreply

interface FastReplyViewProxy {

    fun showReply(reply: String)

    fun showFastReply(): Unit = show()

    /**
     * The reply menu overrides show and the two-panel activity's proxy show2; each reads the
     * other.
     */
    fun show(): Unit = show2()

    fun show2(): Unit = show()

    fun hide()

    /**
     * The only member here that reports state. The others are commands.
     */
    fun isShown(): Boolean
}

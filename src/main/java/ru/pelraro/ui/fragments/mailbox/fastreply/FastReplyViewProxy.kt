package ru.pelraro.ui.fragments.mailbox.fastreply

interface FastReplyViewProxy {

    fun showReply(reply: String)

    fun showFastReply()

    fun hide()

    /**
     * The only member here that reports state. The others are commands.
     */
    fun isShown(): Boolean
}

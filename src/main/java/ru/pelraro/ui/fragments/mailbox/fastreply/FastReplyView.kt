/*
 * Declares show, hide, reply, keyboard and input-clearing operations for a fast-reply view.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

interface FastReplyView {

    fun show()

    fun showReply(reply: String)

    fun hide()

    fun showKeyboard()

    fun clearInput()
}

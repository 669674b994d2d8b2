/*
 * Base for attachment-opening delegates: the concrete methods pass straight to the AttachNavigator
 * given at construction, while subclasses implement openAttach to get message content from ids.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

abstract class BaseOpenAttachDelegate(private val navigator: AttachNavigator) {

    fun openAttachById(content: MailMessageContent, targetAttachId: String, pos: Int) {
        navigator.openAttachById(content, targetAttachId, pos)
    }

    fun openAttachInfo(content: MailMessageContent, targetAttach: AttachInformation, pos: Int) {
        navigator.openAttach(content, targetAttach, pos)
    }

    fun showAttachments() = navigator.showUnknownError()

    abstract fun openAttach(messageId: String, attachId: String, pos: Int)
}

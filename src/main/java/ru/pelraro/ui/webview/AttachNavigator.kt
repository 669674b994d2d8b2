/*
 * Opens a message attachment, identified either by its id or by already-loaded attachment
 * information, and shows a generic error when that is impossible.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

interface AttachNavigator {

    fun showUnknownError()

    fun openAttachById(messageContent: MailMessageContent, attachId: String, position: Int)

    fun openAttach(messageContent: MailMessageContent, attachInfo: AttachInformation, position: Int)

}

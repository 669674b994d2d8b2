/*
 * Receives the outcome of an attachment lookup. A success arrives either with full attachment
 * information or with only an attachment id, each tagged with the caller's request id. A failure
 * arrives through onAttachLoadError. The listener also supplies a data manager.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManagerProvider

interface AttachInfoLoadingListener : DataManagerProvider {
    fun onAttachInfoLoaded(mailMessageContent: MailMessageContent, loadedAttachInfo: AttachInformation, requestId: Int)

    fun onAttachIdLoaded(mailMessageContent: MailMessageContent, attachId: String, requestId: Int)

    fun onAttachLoadError()
}

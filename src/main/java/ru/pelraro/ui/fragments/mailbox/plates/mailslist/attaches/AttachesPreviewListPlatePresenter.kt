/*
 * Contract between the attachment-preview plate and its logic: whether to show previews, building
 * view models, per-message scroll offsets, click and long-click handling, and the active login.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailItem

interface AttachesPreviewListPlatePresenter {

    interface View

    fun canShowPreview(message: MailItem<*>): Boolean

    fun createViewModel(message: MailItem<*>): AttachesPreviewViewModel

    /**
     * The plate passes the pixel value of computeHorizontalScrollOffset here, not an item
     * position.
     */
    fun setScrollOffset(message: MailItem<*>, firstVisibleItemPosition: Int)

    fun onAttachClicked(messageId: String, folderId: Long, attach: AttachInformation, position: Int, listPosition: Int)

    fun onAttachLongClicked(messageId: String, folderId: Long, attach: AttachInformation, position: Int, listPosition: Int)

    fun getActiveLogin(): String
}

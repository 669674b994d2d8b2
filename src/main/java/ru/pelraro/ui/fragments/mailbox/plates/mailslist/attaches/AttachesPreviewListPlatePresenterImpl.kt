/*
 * Decides whether a message gets attachment previews, builds preview view models and keeps each
 * message's scroll offset in memory. A click starts loading the attachment through the attachments
 * interactor. The result arrives later on the interactor's result channel, which is observed from
 * construction onward, and the navigator then opens the attachment or shows an error. Both clicks
 * and long clicks are reported to analytics.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItem
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.channel.observe
import ru.pelraro.ui.webview.AttachNavigator
import ru.pelraro.ui.webview.AttachmentsInteractor
import kotlin.math.max

class AttachesPreviewListPlatePresenterImpl(interactorFactory: InteractorFactory,
                                            private val navigator: AttachNavigator,
                                            private val analytics: MailAppAnalytics,
                                            configuration: Configuration,
                                            private val dataManager: DataManager)
    : AttachesPreviewListPlatePresenter {

    private val attachmentsInteractor: AttachmentsInteractor = interactorFactory.createAttachmentsInteractor()
    private val previewConfig = configuration.getMailsListAttachPreviewsConfig()
    /**
     * Offsets are keyed by mail message id, and entries are never removed while this presenter
     * lives.
     */
    private val scrollOffsets = mutableMapOf<String, Int>()

    init {
        attachmentsInteractor.resultChannel.observe {
            when(it) {
                is Result.Success -> {
                    it.result.run {
                        // An attachment id takes priority over attachment info; if both are null,
                        // a success opens nothing.
                        if (attachId != null) {
                            navigator.openAttachById(content, attachId, position)
                        } else if (attachInfo != null) {
                            navigator.openAttach(content, attachInfo, position)
                        }
                    }
                }
                is Result.Failure -> {
                    navigator.showUnknownError()
                }
            }
        }
    }

    override fun canShowPreview(message: MailItem<*>): Boolean {
        // Previews need both the message's attach flag and the per-folder config to be true.
        return message.hasAttach() && isAttachPreviewEnabled(message.folderId)
    }

    override fun createViewModel(message: MailItem<*>): AttachesPreviewViewModel {
        val attaches = message.attaches.let {
            if (it.isEmpty()) {
                // When no attachments are loaded, null placeholders are used, at least one:
                // attachesCount 0 gives one slot and 4 gives four.
                createPlaceholderAttaches(max(1, message.attachesCount))
            } else {
                it
            }
        }
        // A message that has never been scrolled starts at offset 0.
        return AttachesPreviewViewModel(attaches, scrollOffsets.getOrElse(message.mailMessageId, { 0}))
    }

    private fun createPlaceholderAttaches(count: Int): MutableList<AttachInformation?> {
        return MutableList(count) { null }
    }

    override fun setScrollOffset(message: MailItem<*>, firstVisibleItemPosition: Int) {
        scrollOffsets[message.mailMessageId] = firstVisibleItemPosition
    }

    override fun onAttachClicked(messageId: String, folderId: Long, attach: AttachInformation, position: Int, listPosition: Int) {
        attachmentsInteractor.loadAttach(messageId, position, null, attach)
        analytics.onAttachPreviewFromListClicked(listPosition, messageId, folderId, getActiveLogin())
    }

    override fun onAttachLongClicked(messageId: String, folderId: Long, attach: AttachInformation, position: Int, listPosition: Int) {
        // A long click only records analytics and opens nothing.
        analytics.onAttachPreviewFromListLongClicked(listPosition, messageId, folderId, getActiveLogin())
    }

    override fun getActiveLogin(): String {
        // With no active login an empty string is used.
        return dataManager.activeLogin ?: ""
    }

    private fun isAttachPreviewEnabled(folderId: Long): Boolean {
        return previewConfig.isAttachPreviewEnabled(folderId)
    }
}

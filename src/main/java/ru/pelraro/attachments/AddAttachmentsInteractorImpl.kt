/*
 * Turns file strings into attachment entries through the data manager and publishes them on a data
 * channel. The presenter calls addAttachments and observes the channel returned by
 * getAttachmentsChannel. Results come back through a callback, so when they arrive depends on the
 * data manager.
 */
package ru.pelraro.attachments

import android.content.ContentResolver
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class AddAttachmentsInteractorImpl(private val dataManager: DataManager,
                                   private val contentResolver: ContentResolver) : Interactor(), AddAttachmentsInteractor {

    private val attachmentsChannel = dataChannel<List<MailAttacheEntry>>()

    override fun getAttachmentsChannel(): DataChannel<List<MailAttacheEntry>> {
        return attachmentsChannel
    }

    override fun addAttachments(files: List<String>) {
        dataManager.adaptAttachments(contentResolver, files, object : DataManager.AdaptAttachmentsCallback {
            override fun onAttachmentsAdapted(attachesEntries: List<MailAttacheEntry>) {
                // An empty result is dropped, so observers keep the last non-empty list instead of
                // being cleared.
                if (!attachesEntries.isEmpty()) {
                    getAttachmentsChannel().value = attachesEntries
                }
            }
        })
    }
}

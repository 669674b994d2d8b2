/*
 * Presenter contract: the view receives attachment lists, and input comes from intents, added
 * files or picked files.
 */
package ru.pelraro.attachments

import android.content.Intent
import ru.pelraro.logic.content.MailAttacheEntry

interface AddAttachmentsPresenter {
    interface View {
        fun showAttachments(attachments: List<MailAttacheEntry>)
    }

    fun handleIntent(intent: Intent)
    fun addFiles(attachments: List<String>)
    fun addPickedFiles(attaches: List<String>)
}

/*
 * Turns the given file strings into mail attachment entries by passing them, together with the
 * content resolver, to AttachEntryFactory. onExecute only delegates to adaptAttachments, and the
 * work is sent to the executor the selector returns for "FILE_IO".
 */
package ru.pelraro.logic.cmd.attachments

import android.content.ContentResolver

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.share.impl.AttachEntryFactory
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

class AdaptAttachmentsCommand(
    private val contentResolver: ContentResolver,
    files: List<String>
) : Command<List<String>, List<MailAttacheEntry>>(files) {
    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        // This is the same "FILE_IO" key the other attachment commands use, so their work goes to
        // the same executor.
        return selector.getSingleCommandExecutor("FILE_IO")
    }

    override fun onExecute(
        selector: ExecutorSelector
    ): List<MailAttacheEntry> {
        return adaptAttachments(selector)
    }

    protected fun adaptAttachments(selector: ExecutorSelector): List<MailAttacheEntry> {
        return AttachEntryFactory.adapt(contentResolver, params)
    }

}

/*
 * Builds a counted folder load through LoadEntitiesCountInFolderCommand, passing along the
 * account, folder id, offset and limit from the incoming parameters. Attachment previews are
 * switched on per folder from the configuration. Its content types are the broadest of these
 * strategies, adding message content on top of folders, messages, thread representations and meta
 * threads.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.data.cmd.database.LoadEntitiesCountInFolderCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class ReferenceDatabaseLoadStrategy(private val context: Context) : DatabaseLoadStrategy<Long> {

    /**
     * Read once at construction, so later configuration changes do not reach an existing instance.
     */
    private val attachPreviewsConfig =
            ConfigurationRepositoryImpl.from(context).configuration.mailsListAttachPreviewsConfig

    override fun createCommand(params: LoadMailsParams<Long>): Command<*, *> {
        // containerId is the folder id here, so the same config can give different preview
        // settings for different folders.
        val attachPreviews = attachPreviewsConfig.isEnabledForFolder(params.containerId)
        val commandParams = LoadEntitiesCountInFolderCommand.Params(
                params.account, params.containerId, false,
                params.offset, params.limit, attachPreviews)
        return LoadEntitiesCountInFolderCommand(context, commandParams)
    }

    override fun getContentTypes() = arrayOf(MailBoxFolder.CONTENT_TYPE,
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message",
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message",
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation",
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads",
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.meta_threads",
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message_content",
            "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message_content")
}

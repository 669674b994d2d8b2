/*
 * Loads a folder's thread representations through LoadThreadRepresentations with no result
 * handling. It declares the thread representation dir/item types and the folder type.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.data.cmd.database.LoadThreadRepresentations
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class ThreadsInFolderDatabaseLoadStrategy(private val context: Context) : DatabaseLoadStrategy<Long> {

    override fun createCommand(params: LoadMailsParams<Long>): Command<*, *> {
        return LoadThreadRepresentations(context, params)
    }

    override fun getContentTypes(): Array<String> {
        return arrayOf(
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation",
                MailBoxFolder.CONTENT_TYPE)
    }
}

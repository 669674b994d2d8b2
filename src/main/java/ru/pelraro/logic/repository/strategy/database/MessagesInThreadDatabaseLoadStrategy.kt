/*
 * Loads the messages of one thread, keyed by a String id, through LoadThreadMessages. It has no
 * result handling and declares the message dir/item types plus the folder type.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.data.cmd.database.LoadThreadMessages
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class MessagesInThreadDatabaseLoadStrategy(private val context: Context) : DatabaseLoadStrategy<String> {

    override fun createCommand(params: LoadMailsParams<String>): Command<*, *> = LoadThreadMessages(context, params)

    override fun getContentTypes(): Array<String> {
        return arrayOf("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message", MailBoxFolder.CONTENT_TYPE)
    }
}

/*
 * Builds the mail-entity load command for a folder. Each call decides whether threads are loaded
 * too. The flag passed to LoadMailEntities is true only when the folder id is incoming, the
 * constructor's threadsEnabled is set, and the thread preference check passes for the mailbox
 * profile. The listed content types pair dir and item forms for messages, thread representations
 * and meta threads, alongside the folder type.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.data.cmd.database.LoadMailEntities
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity

class MailEntitiesInFolderDatabaseLoadStrategy(private val context: Context, private val threadsEnabled: Boolean) : DatabaseLoadStrategy<Long> {

    override fun createCommand(params: LoadMailsParams<Long>): Command<*, *> {
        val loadThreads = shouldLoadThreads(params.containerId, params.mailboxContext)
        return LoadMailEntities(context, params, loadThreads)
    }

    /**
     * && short-circuits, so the preference is read only after the id and constructor checks have
     * both passed.
     */
    private fun shouldLoadThreads(id: Long, mailboxContext: MailboxContext) =
            MailBoxFolder.isIncoming(id) && threadsEnabled &&
                    ThreadPreferenceActivity.isMetaOrToMyselfEnabled(context, mailboxContext.profile)

    override fun getContentTypes(): Array<String> {
        return arrayOf(MailBoxFolder.CONTENT_TYPE,
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message",
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation",
                "vnd.android.cursor.dir/vnd.com.my.mailbox.content.meta_threads",
                "vnd.android.cursor.item/vnd.com.my.mailbox.content.meta_threads")
    }
}

package ru.pelraro.data.cmd.database.sync.categories

import android.content.Context
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.data.cmd.database.sync.base.SyncInfoCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus

/**
 * Records that a letter goes to the meta thread (category folder) metaThreadId, with a filter for
 * its sender when addFilter is set. Nothing changes here until the server answers.
 */
class ChangeMetaThreadCommandGroup(context: Context,
                                   mailboxContext: MailboxContext,
                                   private val mailId: String,
                                   private val metaThreadId: Long,
                                   private val addFilter: Boolean) :
        SyncInfoCommandGroup<ChangeMailCategorySyncInfo>(context, mailboxContext, SyncActionType.CHANGE_MAIL_META_THREAD) {

    init {
        result = CommandStatus.OK<Any>()
        recordSyncInfos()
    }

    override fun onLocalResult(command: Command<*, *>, value: Any?) = false

    override fun createSyncInfos() = listOf(ChangeMailCategorySyncInfo(login, mailId,
            MetaThreadCategory.from(metaThreadId)?.toString(), addFilter, false))
}

package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.cmd.SyncSearchCommand
import ru.pelraro.logic.cmd.SyncSmartCommand
import ru.pelraro.logic.cmd.SyncThreadMessagesCommand
import ru.pelraro.logic.cmd.SyncThreadsCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup

/**
 * Builds the sync command of a mail list: messages or threads of a folder, the messages of a
 * thread, a search, or the smart list (messages, threads and meta threads together). The request
 * initiator is STANDARD unless set; it decides the sync's priority.
 */
class SyncCommandBuilder private constructor(private val context: Context) {

    private var initiator: RequestInitiator = RequestInitiator.STANDARD

    fun withRequestInitiator(initiator: RequestInitiator): SyncCommandBuilder = apply { this.initiator = initiator }

    fun withInitiator(initiator: RequestInitiator): SyncCommandBuilder = withRequestInitiator(initiator)

    fun setRequestInitiator(initiator: RequestInitiator): SyncCommandBuilder = withRequestInitiator(initiator)

    fun createSyncMessagesCommand(params: LoadMailsParams<Long>): SyncMailItemsCommand<*, *, *> =
            SyncMessagesCommand(context, params, initiator, null)

    fun createSyncMailsCommand(params: LoadMailsParams<Long>): SyncMailItemsCommand<*, *, *> = createSyncMessagesCommand(params)

    /**
     * The sync of a folder's messages, the kind the builder of forMessages and create makes.
     */
    fun build(params: LoadMailsParams<Long>): SyncMailItemsCommand<*, *, *> = createSyncMessagesCommand(params)

    fun createSyncThreadsCommand(params: LoadMailsParams<Long>): SyncMailItemsCommand<*, *, *> =
            SyncThreadsCommand(context, params, initiator, null)

    fun createSyncThreadMessagesCommand(params: LoadMailsParams<String>): SyncMailItemsCommand<*, *, *> =
            SyncThreadMessagesCommand(context, params, initiator, null)

    fun createSyncSearchCommand(params: LoadMailsParams<MailboxSearch>): SyncMailItemsCommand<*, *, *> =
            SyncSearchCommand(context, params, initiator, null)

    fun buildSmartSync(params: LoadMailsParams<Long>): SyncSmartCommand = SyncSmartCommand(context, params, initiator, null)

    fun createSyncSmartCommand(params: LoadMailsParams<Long>): SyncMailItemsCommand<*, *, *> = buildSmartSync(params)

    /**
     * The threads of each folder, synced side by side, from their start.
     */
    fun createSyncFoldersCommand(mailboxContext: MailboxContext, folderIds: Set<Long>): Command<*, *> {
        val group = SimultaneousCommandGroup()
        for (folderId in folderIds) {
            group.addSimultaneousCommand(createSyncThreadsCommand(LoadMailsParams(mailboxContext, folderId, 0, DEFAULT_LIMIT)))
        }
        return group
    }

    companion object {
        private const val DEFAULT_LIMIT = 60

        @JvmStatic
        fun from(context: Context): SyncCommandBuilder = SyncCommandBuilder(context.applicationContext ?: context)

        @JvmStatic
        fun create(context: Context): SyncCommandBuilder = from(context)

        @JvmStatic
        fun forMessages(context: Context): SyncCommandBuilder = from(context)
    }
}

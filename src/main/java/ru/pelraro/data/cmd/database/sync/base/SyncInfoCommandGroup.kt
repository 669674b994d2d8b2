package ru.pelraro.data.cmd.database.sync.base

import android.content.Context
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.InsertSyncActionToDb
import ru.pelraro.data.entities.Identifier
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.sync.SyncActionType
import ru.pelraro.logic.prefetch.CheckNewCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * An offline change: the subclass applies it to the local database first (or, with nothing to
 * change here, calls recordSyncInfos from its init); each of its detail rows is then stored, a pending sync action of actionType is recorded for it, and once all are
 * recorded a check for new mail sends them to the server. The group's result is the local change's
 * response.
 */
abstract class SyncInfoCommandGroup<I : Copyable<I>>(protected val context: Context,
                                                     protected val mailboxContext: MailboxContext,
                                                     private val actionType: SyncActionType) : CommandGroup() {

    protected val login: String = mailboxContext.profile.login
    private var actionsLeft = 0

    /**
     * The pending sync actions recorded for this change (ids), for an undo to mark them taken back.
     */
    protected val pendingActionIds: MutableList<Int> = java.util.Collections.synchronizedList(ArrayList())

    init {
        result = CommandStatus.NOT_EXECUTED<Any>()
    }

    /**
     * The detail rows to store once the local change succeeded.
     */
    protected abstract fun createSyncInfos(): List<I>

    /**
     * Called with each result of the group's own commands; true when the local change is done and
     * succeeded.
     */
    protected abstract fun onLocalResult(command: Command<*, *>, value: Any?): Boolean

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val value = super.onExecuteCommand(command, selector)
        when (command) {
            is InsertSyncReferenceInfoCommand<*> -> {
                val info = (value as? AsyncDbHandler.CommonResponse<*, *>)?.item as? Identifier<*>
                val id = info?.id as? Int
                if (id != null) {
                    addCommand(InsertSyncActionToDb(context, InsertSyncActionToDb.Params(actionType, id, login)))
                } else {
                    actionsLeft--
                }
            }
            is InsertSyncActionToDb -> {
                ((value as? AsyncDbHandler.CommonResponse<*, *>)?.item as? PendingSyncAction)?.let { pendingActionIds.add(it.id) }
                if (--actionsLeft == 0) {
                    CheckNewCommandBuilder(context, mailboxContext).buildDefaultCommands()
                            .filterNotNull().forEach { addCommand(it) }
                }
            }
            else -> if (onLocalResult(command, value)) {
                result = value
                recordSyncInfos()
            }
        }
        return value
    }

    protected fun recordSyncInfos() {
        val infos = createSyncInfos()
        actionsLeft = infos.size
        infos.forEach { addCommand(PendingReferenceCmdFactory.createInsertCommand(context, it)) }
    }
}

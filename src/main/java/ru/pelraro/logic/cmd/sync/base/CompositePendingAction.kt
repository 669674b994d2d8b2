/*
 * Holds a group of pending sync actions, each mapped to its parameter, and passes the whole map to
 * one multi-action creator. The overload taking a mailbox context returns the creator's sync
 * command, which may be null. The context-only overload returns the clean-up command that deletes
 * the rows of the map's keys. Two instances with the same data and the same creator type count as
 * equal.
 */
package ru.pelraro.logic.cmd.sync.base

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.creators.BaseMultipleCommandCreator
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class CompositePendingAction<P> : PendingAction {
    private val paramClass: Class<P>
    private val columnId: String
    private val commandCreator: BaseMultipleCommandCreator<P>
    private val params: Map<PendingSyncAction, P>

    constructor(
        clazz: Class<P>,
        columnId: String,
        synCmdCreator: BaseMultipleCommandCreator<P>,
        params: Map<PendingSyncAction, P>
    ) {
        this.paramClass = clazz
        this.columnId = columnId
        this.commandCreator = synCmdCreator
        this.params = params
    }

    override fun createCommand(context: Context, mailboxContext: MailboxContext): Command<*, *>? {
        return commandCreator.createCommand(context, mailboxContext, params)
    }

    /**
     * Deletes the synced rows of the map keys only; the map values play no part in this command.
     */
    override fun createCommand(context: Context): Command<*, *> {
        return commandCreator.createCommand(context, paramClass, columnId, params)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val action = other as CompositePendingAction<*>
        if (paramClass != action.paramClass) return false
        if (columnId != action.columnId) return false
        // Creators are compared by class, not by instance, so two separately built creators of one
        // type still give equal actions.
        return if (commandCreator.javaClass != action.commandCreator.javaClass) false else params == action.params
    }

    override fun hashCode(): Int {
        var result = paramClass.hashCode()
        result = 31 * result + columnId.hashCode()
        // The creator is left out of the hash; this stays consistent with equals, because equal
        // actions already share class, column and params.
        result = 31 * result + params.hashCode()
        return result
    }
}

/*
 * Wraps one pending sync action, paired with its parameter, and passes the pair to a single-action
 * creator. The overload taking a mailbox context returns the creator's sync command, which is
 * declared non-null here. The context-only overload returns the clean-up command for the paired
 * action's rows. Equality and hashing use the same fields as the group version, so matching pairs
 * for one creator type compare equal.
 */
package ru.pelraro.logic.cmd.sync.base

import android.content.Context
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.creators.SingleCommandCreator
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

internal class SinglePendingAction<P> : PendingAction {
    private val paramClass: Class<P>
    private val columnId: String
    private val commandCreator: SingleCommandCreator<P>
    private val params: Pair<PendingSyncAction, P>

    constructor(
        clazz: Class<P>,
        columnId: String,
        syncCmdCreator: SingleCommandCreator<P>,
        params: Pair<PendingSyncAction, P>
    ) {
        this.paramClass = clazz
        this.columnId = columnId
        this.commandCreator = syncCmdCreator
        this.params = params
    }

    override fun createCommand(context: Context, mailboxContext: MailboxContext): Command<*, *> {
        return commandCreator.createCommand(context, mailboxContext, params)
    }

    /**
     * Deletes the rows of only the one action in the pair, passed as a one-element set.
     */
    override fun createCommand(context: Context): Command<*, *> {
        return commandCreator.createCommand(context, paramClass, columnId, params)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val action = other as SinglePendingAction<*>
        if (paramClass != action.paramClass) return false
        if (columnId != action.columnId) return false
        // Pair equality checks both components, so the action and its parameter must each match
        // for two instances to be equal.
        return if (commandCreator.javaClass != action.commandCreator.javaClass) false else params == action.params
    }

    override fun hashCode(): Int {
        var result = paramClass.hashCode()
        result = 31 * result + columnId.hashCode()
        // Leaving out the creator keeps equal objects with equal hashes, since equals also needs
        // equal params.
        result = 31 * result + params.hashCode()
        return result
    }
}

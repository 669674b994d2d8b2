package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.logic.cmd.reminder.SyncSnoozedMessagesCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * The clean-up deletes only the action (and its info row), while the snooze sync receives just the info's id.
 */
internal class SyncSnoozeCommandCreator : SingleCommandCreator<ChangeSnoozeSyncInfo> {
    override fun createCommand(
        context: Context,
        clazz: Class<ChangeSnoozeSyncInfo>,
        columnId: String,
        params: Pair<PendingSyncAction, ChangeSnoozeSyncInfo>
    ): Command<*, *> {
        // Builds the same clean-up as the interface default: a one-element set of the action.
        return PendingReferenceCmdFactory.createDeleteCommand(
            context,
            setOf(params.first),
            clazz,
            columnId
        )
    }

    override fun createCommand(
        context: Context,
        mailboxContext: MailboxContext,
        params: Pair<PendingSyncAction, ChangeSnoozeSyncInfo>
    ): Command<*, *> {
        // Passes only the id from the info; no other field of it reaches the command group.
        return SyncSnoozedMessagesCommandGroup(context, mailboxContext, params.second.id)
    }
}

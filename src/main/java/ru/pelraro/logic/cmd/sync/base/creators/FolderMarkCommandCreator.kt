package ru.pelraro.logic.cmd.sync.base.creators

import android.content.Context
import ru.pelraro.data.cmd.database.sync.base.PendingReferenceCmdFactory
import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.logic.cmd.sync.folders.SyncFolderMarkCommandGroup
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

/**
 * The clean-up deletes only the action (and its info row), while the sync group receives only the folder-mark info.
 */
internal class FolderMarkCommandCreator : SingleCommandCreator<ChangeFolderMarkSyncInfo> {
    override fun createCommand(
        context: Context,
        clazz: Class<ChangeFolderMarkSyncInfo>,
        columnId: String,
        params: Pair<PendingSyncAction, ChangeFolderMarkSyncInfo>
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
        params: Pair<PendingSyncAction, ChangeFolderMarkSyncInfo>
    ): Command<*, *> {
        // Only the info half of the pair is passed; the PendingSyncAction is not.
        return SyncFolderMarkCommandGroup(context, mailboxContext, params.second)
    }
}

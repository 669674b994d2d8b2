/*
 * Loads an account's folders, falling back to the server when the local cache is empty. It first
 * queues a local load. If that load yields nothing, it queues a server command built by the
 * mailbox context's factory and keeps a reference to it in pendingCommand. A successful server
 * answer that is not NOT_MODIFIED queues a merge of the folders into the database, and, when
 * grants are present, a merge of folder grants as well.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.cmd.database.MergeChunkToDb
import ru.pelraro.data.cmd.database.MergeFolders
import ru.pelraro.data.cmd.database.MergeGrants
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "FoldersLoader")
class FoldersLoader(context: Context,
                    private val mailboxContext: MailboxContext) : AuthorizedCommandImpl(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.createFolderState(mailboxContext)) {
    /**
     * Lets onExecuteCommand recognise the server request among queued commands; it stays null
     * until the local load comes back empty.
     */
    private var pendingCommand: Command<*, *>? = null

    init {
        addCommand(LoadFolders(context, login))
    }

    override fun <T : Any?> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorSelector): T {
        val status = super.onExecuteCommand(cmd, selector)
        if (cmd is LoadFolders) {
            // Nothing cached locally, so request the folders from the server
            if (status == null || isListNullOrEmpty((status as AsyncDbHandler.CommonResponse<*, *>).list)) {
                pendingCommand = mailboxContext.foldersCommandFactory.create(mContext, mailboxContext)
                addCommand(pendingCommand)
            }
        } else if (cmd == pendingCommand) {
            val statusOK = ServerCommandBase.statusOK(status)
            // A NOT_MODIFIED status queues no merges, even when statusOK accepts it.
            if (statusOK && !isNotModified(status)) {
                val foldersContainer = (status as CommandStatus.OK<*>).data as FolderContainer
                val resultFolders = foldersContainer.directoriesList
                addCommand(MergeFolders(mContext, MergeChunkToDb.Params(resultFolders, login)))

                // Grants are merged only when the server supplied a list; the repository is looked
                // up through Locator only at that point.
                if (foldersContainer.folderGrantsList != null) {
                    val grantRepository = Locator.locate(mContext, GrantRepository::class.java)
                    addCommand(MergeGrants(grantRepository, foldersContainer.folderGrantsList))
                }
            }
        }
        return status
    }

    private fun isNotModified(status: Any?) = status is CommandStatus.NOT_MODIFIED<*>

    companion object {
        private fun isListNullOrEmpty(list: List<*>?): Boolean {
            return list == null || list.isEmpty()
        }
    }
}

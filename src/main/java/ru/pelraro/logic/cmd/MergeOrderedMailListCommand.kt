/*
 * Merges a page of ordered mail list items into the stored references of one folder, optionally
 * removing that folder's message or thread references first, and then loads the account's folders.
 * The steps run as RemoveReferencesCmd (optional), MergeMailEntityReference, then LoadFolders.
 * onExecuteCommand queues each step only when the step before returned a CommonResponse that is
 * not failed. After the merge, the group's result is set to a merge result that carries the
 * command's merge log. After the folder load, the folders list is exposed through the folders
 * property. The whole run holds the shared doubled object cache acquired.
 */
package ru.pelraro.logic.cmd

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.cmd.database.MergeMailEntityReference
import ru.pelraro.data.cmd.database.MergeMailItems
import ru.pelraro.data.cmd.database.RemoveReferencesCmd
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemToReferenceVisitor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MergeOrderedMailListCommand")
class MergeOrderedMailListCommand(private val context: Context,
                                  private val params: Params,
                                  removeMessages: Boolean,
                                  removeThreads: Boolean) : CommandGroup() {

    /**
     * Stays empty unless LoadFolders succeeds, including when an earlier step fails.
     */
    var folders: List<MailBoxFolder> = emptyList()
        private set

    init {
        // If both flags are true, removeMessages wins and only message references are removed.
        val removeParams = when {
            removeMessages -> RemoveReferencesCmd.Params(params.account,
                    params.folderId,
                    MailEntityContainerType.FOLDER,
                    MailEntityType.MESSAGE)
            removeThreads -> RemoveReferencesCmd.Params(params.account,
                    params.folderId,
                    MailEntityContainerType.FOLDER,
                    MailEntityType.THREAD)
            else -> null
        }
        if (removeParams != null) {
            addCommand(RemoveReferencesCmd(context, removeParams))
        } else {
            // With no removal step, the merge is queued straight from the constructor.
            enqueueMerge()
        }
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val okResult = super.onExecuteCommand(command, selector)
        when (command) {
            is RemoveReferencesCmd -> {
                if (okResult is AsyncDbHandler.CommonResponse<*, *> && !okResult.isFailed()) {
                    // If the removal fails, no merge is queued and the group never sets a result.
                    enqueueMerge()
                }
            }
            is MergeMailEntityReference -> {
                if (okResult is AsyncDbHandler.CommonResponse<*, *> && !okResult.isFailed()) {
                    log.d("Merge of references completed")
                    // The result is set before LoadFolders runs, so a failed folder load leaves it
                    // unchanged.
                    val mergeResult = MergeMailItems.Result(true, null, false, command.getMergeLog())
                    setResult(AsyncDbHandler.CommonResponse<MergeMailItems.Result, Any>(mergeResult))
                    addCommand(LoadFolders(context, params.account))
                }
            }
            is LoadFolders -> {
                if (okResult is AsyncDbHandler.CommonResponse<*, *> && !okResult.isFailed()) {
                    // Reads the list from the command's own result and not from okResult.
                    folders = (command.result as AsyncDbHandler.CommonResponse<MailBoxFolder, Int>).getList() as List<MailBoxFolder>
                }
            }
        }
        return okResult
    }

    // The cache stays held while the group runs
    override fun onExecute(selector: ExecutorSelector): Any? {
        // Releasing in finally frees the cache even when a queued command throws.
        val cache = CommonDataManager.from(context).doubledObjectCache
        cache.acquire()
        try {
            return super.onExecute(selector)
        } finally {
            cache.release()
        }
    }

    private fun enqueueMerge() {
        val visitor = MailListItemToReferenceVisitor(params.folderId)
        // Each item is turned into a reference by the visitor and cast, and references keep the
        // order of params.entities.
        val references = params.entities.map {
            it.acceptVisitor(visitor) as MailEntityReference
        }
        val isFirstPage = params.currentOffset == 0
        // A page is last only when it is also the first, for example offset 0 with 15 items and
        // limit 20, while offset 20 with 5 items is neither first nor last.
        val isLastPage = isFirstPage && params.entities.size < params.limit
        // Both the references and the original items are passed as new mutable lists.
        val mergeParams = MergeMailEntityReference.Params(references.toMutableList(),
                params.entities.toMutableList(),
                params.account,
                params.folderId,
                isFirstPage,
                isLastPage)

        addCommand(MergeMailEntityReference(context, mergeParams))
    }

    data class Params(val entities: List<MailListItem<*>>,
                      val account: String,
                      val folderId: Long,
                      val currentOffset: Int,
                      val limit: Int)

    companion object {
        private val log = Log.getLog(MergeOrderedMailListCommand::class.java)
    }
}

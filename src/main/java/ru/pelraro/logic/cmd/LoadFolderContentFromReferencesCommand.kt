/*
 * Loads a folder's list items from stored references, then loads the folder record to compare its
 * message count with the number of items loaded. The group starts with one load command, and
 * onExecuteCommand queues the folder load only after that first load succeeds. When the folder
 * load succeeds, the shared Result gets its count, paging flag and list state and is published
 * through setResult. If either load fails, this class never calls setResult.
 */
package ru.pelraro.logic.cmd

import android.content.Context

import ru.pelraro.data.cmd.database.AccountAndIdParams
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadEntitiesInFolderFromReferencesCommand
import ru.pelraro.data.cmd.database.LoadFolder
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemCountVisitor
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * readableOnly, limit and withAttachments are used only to build the params of the first load
 * command.
 */
class LoadFolderContentFromReferencesCommand(private val context: Context,
                                             private val accountName: String,
                                             private val folderId: Long,
                                             readableOnly: Boolean,
                                             limit: Int,
                                             withAttachments: Boolean) : CommandGroup() {

    /**
     * Filled in two steps: items after the reference load, then the counts and list state after
     * the folder load.
     */
    private val result = Result()

    init {
        addCommand(LoadEntitiesInFolderFromReferencesCommand(context,
                LoadEntitiesInFolderFromReferencesCommand.Params(accountName, folderId, readableOnly, limit, withAttachments)))
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val o = super.onExecuteCommand(command, selector)
        if (command is LoadEntitiesInFolderFromReferencesCommand && o is AsyncDbHandler.CommonResponse<*, *>) {
            val result = o as AsyncDbHandler.CommonResponse<*, *>
            if (!result.isFailed()) {
                // Items are stored before the folder load is queued so that countItems can use
                // them when the folder result arrives.
                this.result.items = result.getItem() as MutableList<MailListItem<*>>
                // Queued only on a successful first load, so the folder load always runs after the
                // items are known.
                addCommand(LoadFolder(context, AccountAndIdParams(folderId, accountName)))
                return o
            }
        }
        if (command is LoadFolder && o is AsyncDbHandler.CommonResponse<*, *>) {
            val result = o as AsyncDbHandler.CommonResponse<*, *>
            if (!result.isFailed()) {
                val folder = result.getItem() as MailBoxFolder
                this.result.countOnServer = folder.messagesCount
                val countItems = countItems(this.result.items)
                // For example, 50 messages on the server and 20 counted items gives true, while 20
                // and 20 gives false.
                this.result.hasMoreItems = this.result.countOnServer > countItems
                setResult(this.result.apply {
                    // The second flag is true when more items remain or some items were loaded,
                    // and the third flag is always false here.
                    listState = MailItemListState(countItems > 0, hasMoreItems || items.isNotEmpty(), false)
                })
            }
        }
        return o
    }

    /**
     * Sums what each item reports through one shared count visitor, so an item may count as more
     * than one, and an empty list gives 0.
     */
    private fun countItems(list: List<MailListItem<*>>): Long {
        val visitor = MailListItemCountVisitor()
        return list.sumBy {
            it.acceptVisitor(visitor)
        }.toLong()
    }

    data class Result(var items: List<MailListItem<*>> = emptyList(),
                      var countOnServer: Int = 0,
                      var hasMoreItems: Boolean = false,
                      var listState: MailItemListState = MailItemListState(false, false, false))
}

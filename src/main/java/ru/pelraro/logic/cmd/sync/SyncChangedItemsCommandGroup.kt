package ru.pelraro.logic.cmd.sync

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.logic.content.ChangesBitmask
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.ServerCommandBase

/**
 * Sends the changes made here to the account's items (letters or whole threads: their offline
 * change bits), which [select] selects, to the server: [addRequests] adds a request for each change
 * ([add]). Once a request succeeded the bits it sent are cleared ([clearChanges]), as they are when
 * the server has none of its items (NOT_EXIST: nothing is left to send).
 */
abstract class SyncChangedItemsCommandGroup<T, ID>(context: Context, mailboxContext: MailboxContext, select: Command<*, *>) :
        SyncSelectedCommandGroup(context, mailboxContext, select) {

    /** The item's offline change bits. */
    protected abstract fun changesOf(item: T): Int

    /** The id under which [clearChanges] finds the item. */
    protected abstract fun idOf(item: T): ID

    protected abstract fun addRequests(items: List<T>)

    /** The command that clears the change bits [mask] of the items [ids]. */
    protected abstract fun clearChanges(mask: Int, ids: List<ID>): Command<*, *>

    override fun onSelected(response: AsyncDbHandler.CommonResponse<*, *>) {
        @Suppress("UNCHECKED_CAST")
        addRequests(response.list as? List<T> ?: emptyList())
    }

    override fun succeeded(status: Any?) = ServerCommandBase.statusOK(status) || status is NetworkCommandStatus.NOT_EXIST

    /** The items whose change bit [bit] is set. */
    protected fun changed(items: List<T>, bit: Int) = items.filter { ChangesBitmask.Builder(changesOf(it)).build().check(bit) }

    /** Adds the request that sends the change [bit] of [items]. */
    protected fun add(request: Command<*, *>, bit: Int, items: List<T>) {
        val ids = items.map { idOf(it) }
        send(request) { clearChanges(1 shl bit, ids) }
    }

    protected companion object {
        const val READ_BIT = 0
        const val FLAG_BIT = 1
        const val SPAM_BIT = 2
        const val MOVE_BIT = 4
        const val UNSUBSCRIBE_BIT = 8
    }
}

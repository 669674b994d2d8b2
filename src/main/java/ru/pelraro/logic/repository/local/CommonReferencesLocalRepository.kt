package ru.pelraro.logic.repository.local

import android.content.Context
import ru.pelraro.logic.cmd.LoadFolderContentFromReferencesCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.OnCommandCompleted

/**
 * A folder's list (messages, threads and meta threads) read from the stored references of the
 * current account; the listener hears of it on the main thread once the read succeeded.
 */
class CommonReferencesLocalRepository(private val context: Context, private val dataManager: CommonDataManager)
    : MailEntityLocalRepository<Long, List<MailListItem<*>>> {

    override fun loadEntities(accessHolder: AccessCallBackHolder, id: Long, cachedOnly: Boolean, lastSeenIndex: Int,
                              listener: LoadEntitiesListener<List<MailListItem<*>>>) {
        val login = dataManager.mailboxContext.profile?.login ?: return
        val command = LoadFolderContentFromReferencesCommand(context, login, id, false,
                MailEntityLocalRepository.limitFor(lastSeenIndex), false)
        dataManager.executeCommand(command, object : OnCommandCompleted {
            override fun onCommandComplete(cmd: Command<*, *>) {
                val result = cmd.result as? LoadFolderContentFromReferencesCommand.Result ?: return
                listener.onEntitiesLoaded(id, result.items, result.hasMoreItems, result.listState)
            }
        })
    }
}

/*
 * Loads the account's aliases from the server and stores them locally as a two-step command chain.
 * Construction queues the server request. When that request finishes with an OK status, the
 * returned list is queued for writing to the database.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.UpdateAliasesInDb
import ru.pelraro.data.cmd.server.RequestAliasesCommand
import ru.pelraro.data.entities.Alias
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.serverapi.DependentStatusCmd
import ru.pelraro.serverapi.FolderState
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AliasesLoader")
class AliasesLoader(context: Context, login: String, folderState: FolderState) : DependentStatusCmd(context, RequestAliasesCommand::class.java, login, folderState) {

    init {
        val params = ServerCommandEmailParams(login, folderState)
        addCommand(RequestAliasesCommand(mContext, params))
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorSelector): T {
        val status = super.onExecuteCommand(cmd, selector)
        // Only a successful alias request triggers the save; failed statuses and the database
        // command itself pass through unchanged.
        if (cmd is RequestAliasesCommand && ServerCommandBase.statusOK(status)) {
            log.d("Requesting aliases OK, saving it to database...")
            val resultList = (status as CommandStatus.OK<*>).data as List<Alias>
            // An empty list is still passed to the database update, which the log describes as
            // clearing the account's aliases; for example, a server answer with zero aliases leads
            // to that update.
            if (resultList.isEmpty()) {
                log.d("Result list is empty so aliases will be cleared for $login")
            }
            addCommand(UpdateAliasesInDb(context, UpdateAliasesInDb.Params(login, resultList)))
        }
        return status
    }

    companion object {
        private val log = Log.getLog(AliasesLoader::class.java)
    }
}

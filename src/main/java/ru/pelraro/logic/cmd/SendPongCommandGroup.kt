/*
 * Runs a command group that grows as it goes: it starts with one command that selects the stored
 * pong urls. After the base class runs each command, onExecuteCommand adds the follow-up work.
 * Each url found gets a request command, and each request whose status is OK gets a delete command
 * for its url.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DeletePongUrlCommand
import ru.pelraro.data.cmd.database.SelectPongUrlsCommand
import ru.pelraro.data.cmd.server.PongRequestCommand
import ru.pelraro.data.entities.PongUrl
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand

/**
 * Calls every stored pong url; a url whose call succeeded is removed from the store, the others
 * stay for the next run.
 */
class SendPongCommandGroup(private val context: Context) : CommandGroup() {

    init {
        addCommand(SelectPongUrlsCommand(context))
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
        val result = super.onExecuteCommand(command, selector)
        if (command is SelectPongUrlsCommand) {
            // A result that is not a CommonResponse, or that has no list, gives an empty list, so
            // no request is added.
            val urls = (result as? AsyncDbHandler.CommonResponse<*, *>)?.list.orEmpty()
            for (url in urls.filterIsInstance<PongUrl>()) {
                addCommand(PongRequestCommand(context, url))
            }
        } else if (command is PongRequestCommand && NetworkCommand.statusOK(result)) {
            addCommand(DeletePongUrlCommand(context, command.params))
        }
        return result
    }
}

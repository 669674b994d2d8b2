package ru.pelraro.data.cmd.database

import ru.pelraro.logic.content.impl.DoubledObjectCache
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Drops everything the data manager keeps in memory for an account (the objects kept under its
 * login), so that a removed account is not served from the cache.
 */
class RemoveAccountDataFromCacheCommand(private val cache: DoubledObjectCache, login: String)
    : Command<String, CommandStatus<*>>(login) {

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor = selector.getExecutor("COMPUTATION")

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        cache.removeAll(params)
        return CommandStatus.OK<Any?>()
    }
}

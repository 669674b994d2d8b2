package ru.pelraro.serverapi

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus

/**
 * A command whose end may be an authorization failure (NO_AUTH, BAD_SESSION): authResult tells
 * the status to check, by default the command's own result.
 */
interface AuthorizationAwareCommand {
    fun authResult(): CommandStatus<*>? = (this as? Command<*, *>)?.result as? CommandStatus<*>

    /**
     * The callers' other name of authResult.
     */
    fun getStatus(): CommandStatus<*>? = authResult()
}

package ru.pelraro.data.cmd.server

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizationAwareCommand

/**
 * Runs its commands side by side; an authorization failure of any of them is the group's
 * authorization result.
 */
class AuthorizedSimultaneousCommandGroup(vararg commands: Command<*, *>)
    : SimultaneousCommandGroup(*commands), AuthorizationAwareCommand {

    override fun authResult(): CommandStatus<*>? = result.values
            .filterIsInstance<CommandStatus<*>>()
            .firstOrNull { it is NetworkCommandStatus.NO_AUTH<*> || it is NetworkCommandStatus.BAD_SESSION<*> }
}

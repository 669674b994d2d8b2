package ru.pelraro.logic.cmd

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * A command group whose commands may each come with a callback, told (on the group's thread) how
 * its command ended; the callback may add the next commands to the group.
 */
abstract class CallbackCommandGroup : CommandGroup() {

    private val host = object : Host {
        override fun addCommand(command: Command<*, *>) {
            this@CallbackCommandGroup.addCommand(command)
        }
    }

    private val callbacks = HashMap<Command<*, *>, Callback<*, *>>()

    fun <C : Command<*, *>, R> addCommand(command: C, callback: Callback<C, R>) {
        synchronized(callbacks) {
            callbacks[command] = callback
        }
        addCommand(command)
    }

    override fun <T> onExecuteCommand(command: Command<*, T>, selector: ExecutorSelector): T {
        val result = super.onExecuteCommand(command, selector)
        @Suppress("UNCHECKED_CAST")
        val callback = synchronized(callbacks) { callbacks.remove(command) } as Callback<Command<*, *>, Any?>?
        callback?.onCommandComplete(host, command, result)
        return result
    }

    interface Host {
        fun addCommand(command: Command<*, *>)
    }

    interface Callback<C, R> {
        fun onCommandComplete(host: Host?, command: C?, result: R?)
    }
}

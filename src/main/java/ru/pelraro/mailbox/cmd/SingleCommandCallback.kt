package ru.pelraro.mailbox.cmd

/**
 * Told of each command of a group as it completes, with that command's result.
 */
interface SingleCommandCallback {
    fun <T> onCommandComplete(command: Command<*, T>, response: T)
}

package ru.pelraro.logic.cmd

import ru.pelraro.mailbox.cmd.Command

/**
 * An editor's command whose change can be taken back: given what it answered, the command that
 * takes the change back here (null when it changed nothing).
 */
interface UndoableCommand {
    fun createUndoCommand(result: Any?): Command<*, *>?
}

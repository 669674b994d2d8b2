package ru.pelraro.logic.cmd

import java.io.Serializable

/**
 * Told when a change can be taken back. Screens hand it on in their arguments.
 */
interface UndoPreparedListener : Serializable {
    fun onUndoPrepared(undoable: Undoable)
}

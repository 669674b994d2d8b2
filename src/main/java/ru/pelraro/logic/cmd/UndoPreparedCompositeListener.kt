package ru.pelraro.logic.cmd

/**
 * Tells each of its listeners in turn.
 */
class UndoPreparedCompositeListener(private val listeners: List<UndoPreparedListener>) : UndoPreparedListener {

    override fun onUndoPrepared(undoable: Undoable) {
        listeners.forEach { it.onUndoPrepared(undoable) }
    }
}

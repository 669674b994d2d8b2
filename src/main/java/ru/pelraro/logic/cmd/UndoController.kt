package ru.pelraro.logic.cmd

/**
 * Keeps, per account, the one change that can still be taken back: a newer change makes the
 * earlier one final.
 */
class UndoController {

    private val pending = HashMap<String, Undoable>()

    fun onUndoPrepared(login: String, undoable: Undoable) {
        val previous = synchronized(pending) { pending.put(login, undoable) }
        if (previous != null && previous !== undoable) {
            previous.complete()
        }
    }
}

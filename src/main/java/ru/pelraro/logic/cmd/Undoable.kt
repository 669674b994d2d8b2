package ru.pelraro.logic.cmd

/**
 * A change the user may still take back: undo takes it back, complete makes it final. The
 * listener is told once the change is done here and can be taken back.
 */
interface Undoable {
    fun undo()

    fun complete()

    fun setUndoPreparedListener(listener: UndoPreparedListener?)
}

package ru.pelraro.logic.cmd

import ru.pelraro.util.sound.Sound

/**
 * A screen that offers to take a change back (with its title and, if any, a sound) and is told
 * when the offer ended.
 */
interface UndoListener {
    fun showUndoSnackbar(undoable: Undoable, title: String, undoSound: Sound?)

    fun onUndoEnded()
}

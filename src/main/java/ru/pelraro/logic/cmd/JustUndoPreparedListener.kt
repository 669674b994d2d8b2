package ru.pelraro.logic.cmd

import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Hands a change that can be taken back to the data manager's undo controller, for the account;
 * a silent change is not offered for undo and is made final at once.
 */
class JustUndoPreparedListener(@Transient private val dataManager: CommonDataManager,
                               private val login: String,
                               private val showProgress: Boolean,
                               private val silent: Boolean) : UndoPreparedListener {

    override fun onUndoPrepared(undoable: Undoable) {
        if (silent) {
            undoable.complete()
        } else {
            dataManager.undoController.onUndoPrepared(login, undoable)
        }
    }
}

/*
 * Contract between a bonus list screen and its presenter: the presenter loads bonuses and pushes
 * State values to the View.
 */
package ru.pelraro.ui.bonus.presenter

import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.ui.bonus.model.Bonus

interface BonusListPresenter {

    interface View {
        fun showState(state: State)
    }

    fun loadBonuses(mailboxContext: MailboxContext)

    fun detachView()

    /**
     * Loading comes first, then either Success with the list or Error.
     */
    sealed class State {
        object Loading : State()
        data class Success(val data: List<Bonus>) : State()
        object Error : State()
    }
}

/*
 * Subscribes to the interactor's account info channel when constructed and passes each emitted
 * login and names to the view; refresh only asks for a reload, so the update arrives through that
 * subscription.
 */
package ru.pelraro.ui.account.label

import ru.pelraro.interactor.InteractorFactory

class AccountLabelPresenterImpl(interactorFactory: InteractorFactory,
                                val view: AccountLabelPresenter.View) : AccountLabelPresenter {

    private val interactor = interactorFactory.createCurrentAccountStateInteractor()

    init {
        interactor.getAccountInfoChannel().subscribe {
            view.showAccount(it.login, it.firstName, it.lastName)
        }
    }

    override fun refresh() {
        interactor.reloadAccountState()
    }
}

/*
 * Wraps a root view: it creates its presenter with itself as the view, passes refresh requests to
 * that presenter, and relays each showAccount callback unchanged to the root.
 */
package ru.pelraro.ui.account.label

import ru.pelraro.presenter.PresenterFactory

class AccountLabelView(private val root: AccountLabelPresenter.View,
                       presenterFactory: PresenterFactory)
    : AccountLabelPresenter.View {

    private val presenter: AccountLabelPresenter = presenterFactory.createAccountLabelPresenter(this)

    /**
     * Propagate refresh request to presenter. View will be updated from callback.
     */
    fun refresh() {
        presenter.refresh()
    }

    override fun showAccount(login: String, firstName: String?, lastName: String?) {
        root.showAccount(login, firstName, lastName)
    }
}

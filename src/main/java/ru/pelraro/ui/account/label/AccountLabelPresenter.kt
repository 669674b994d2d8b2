package ru.pelraro.ui.account.label

interface AccountLabelPresenter {
    interface View {
        /**
         * firstName and lastName may be null; login is always present.
         */
        fun showAccount(login: String, firstName: String?, lastName: String?)
    }

    /**
     * Refresh information on presenter, view should be updated from callbacks.
     */
    fun refresh()
}

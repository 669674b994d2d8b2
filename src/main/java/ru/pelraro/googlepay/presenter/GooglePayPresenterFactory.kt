package ru.pelraro.googlepay.presenter

interface GooglePayPresenterFactory {
    /**
     * Returns a presenter that pushes its states to the given view.
     */
    fun create(view: GooglePayPresenter.View): GooglePayPresenter
}

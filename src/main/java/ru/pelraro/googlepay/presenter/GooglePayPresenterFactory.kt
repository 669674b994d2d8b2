/*
 * Creates a GooglePayPresenter wired to the given View at construction.
 */
package ru.pelraro.googlepay.presenter

interface GooglePayPresenterFactory {
    fun createGooglePayPresenter(view: GooglePayPresenter.View): GooglePayPresenter
}

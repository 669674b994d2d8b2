/*
 * Supplies GooglePayInteractor instances so callers never construct the implementation themselves.
 */
package ru.pelraro.googlepay.interactor

interface GooglePayInteractorFactory {
    fun createInteractor(): GooglePayInteractor
}

package ru.pelraro.ui.moretab

/**
 * Builds the presenter of the more tab for the given view.
 */
interface MoreTabPresenterFactory {

    fun createPresenter(view: MoreTabPresenter.View): MoreTabPresenter
}

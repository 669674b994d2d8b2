/*
 * Contract between the widget and its presenter: the host calls onWidgetUpdate for a full refresh,
 * refreshMailData for mail only, or showLoading for an immediate render, and results come back
 * through View as one of the two sealed states.
 */
package ru.pelraro.search.portalwidget.widget.ui.presenter

import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.domain.WidgetData

interface WidgetPresenter {

    /**
     * Suspends while the informers load and returns whether that request succeeded.
     */
    suspend fun onWidgetUpdate(): Boolean

    fun refreshMailData()

    /**
     * Renders the cached informers or the loading state, then reloads the mail data
     */
    fun showLoading()

    interface View {
        fun showInformers(state: InformersViewState)
        fun showMail(state: MailViewState)
    }

    sealed class InformersViewState {
        data class Result(val widgetData: WidgetData) : InformersViewState()
        data class Error(val errorMessage: Int) : InformersViewState()
        object Loading : InformersViewState()
    }

    sealed class MailViewState {
        object SignIn : MailViewState()
        data class SingleAuthorized(val account: PortalWidgetMailAccountData): MailViewState()
        data class MultipleAuthorized(val accounts: List<PortalWidgetMailAccountData>) : MailViewState() {
            /**
             * True only for five or more accounts: four gives false and five gives true.
             */
            val isMany: Boolean get() = accounts.size > 4
        }
    }
}

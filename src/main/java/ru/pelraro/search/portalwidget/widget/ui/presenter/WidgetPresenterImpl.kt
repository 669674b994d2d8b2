/*
 * Loads informer and mail data from WidgetRepository and turns each outcome into a view state for
 * WidgetPresenter.View. When loading informers fails, the cached data is shown if the repository
 * has any, and the error state only otherwise. Mail loading never reports failure to callers and
 * falls back to the sign-in state.
 */
package ru.pelraro.search.portalwidget.widget.ui.presenter

import ru.pelraro.search.portalwidget.PortalWidget
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.data.WidgetRepository
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import kotlin.coroutines.cancellation.CancellationException

@LogConfig(logLevel = Level.D, logTag = "WidgetPresenterImpl")
internal class WidgetPresenterImpl(
    private val view: WidgetPresenter.View,
    private val repository: WidgetRepository
) : WidgetPresenter {

    companion object {

        private val log = Log.getLog(WidgetPresenterImpl::class.java)

    }

    /**
     * Informers load before mail. The return value reflects only the informer request, so a mail
     * failure never changes it.
     */
    override suspend fun onWidgetUpdate(): Boolean {
        log.d("onWidgetUpdate")
        val result = updateInformers()
        loadMailData()
        return result
    }

    override fun refreshMailData() {
        loadMailData()
    }

    override fun showLoading() {
        showCachedStateOr(WidgetPresenter.InformersViewState.Loading)
        loadMailData()
    }

    private fun showCachedStateOr(state: WidgetPresenter.InformersViewState) {
        // Cached data always takes precedence over the given state, so the Loading or Error state
        // is shown only when there is no cache.
        val finalState = repository.loadCachedWidgetData()?.let {
            WidgetPresenter.InformersViewState.Result(it)
        } ?: state

        log.d("showCachedStateOr: $finalState")
        renderInformers(finalState)
    }

    private suspend fun updateInformers(): Boolean {
        val data = try {
            log.d("Loading informers data...")
            repository.loadInformersData()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            log.e("Error while updating informers", e)
            reportRequestError()
            showCachedStateOr(WidgetPresenter.InformersViewState.Error(R.string.a))
            return false
        }
        log.d("Update informers OK")
        reportRequestSuccess()
        renderInformers(WidgetPresenter.InformersViewState.Result(data))
        return true
    }

    /**
     * Not suspending, and it catches every Throwable, so any failure shows the sign-in state
     * instead of propagating.
     */
    private fun loadMailData() {
        val accounts = try {
            log.d("Loading mail data...")
            repository.loadMailData()
        } catch (e: Throwable) {
            log.e("Error while getting mail data for widget", e)
            renderMail(WidgetPresenter.MailViewState.SignIn)
            return
        }
        log.d("Update mail data OK, accounts count = ${accounts.size}")
        // Zero accounts gives SignIn, exactly one gives SingleAuthorized, and two or more give
        // MultipleAuthorized.
        val mailViewState = when {
            accounts.isEmpty() -> WidgetPresenter.MailViewState.SignIn
            accounts.size == 1 -> WidgetPresenter.MailViewState.SingleAuthorized(accounts.first())
            else -> WidgetPresenter.MailViewState.MultipleAuthorized(accounts)
        }
        renderMail(mailViewState)
    }

    private fun reportRequestError() {
        // Analytics is nullable, so reporting is skipped when it is not set.
        PortalWidget.analytics?.onNetworkRequestError()
    }

    private fun reportRequestSuccess() {
        PortalWidget.analytics?.onNetworkRequestSuccess()
    }

    private fun renderInformers(state: WidgetPresenter.InformersViewState) {
        view.showInformers(state)
    }

    private fun renderMail(state: WidgetPresenter.MailViewState) {
        view.showMail(state)
    }

}

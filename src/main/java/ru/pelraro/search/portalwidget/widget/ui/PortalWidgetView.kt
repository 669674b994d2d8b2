package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.widget.RemoteViews
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.data.WidgetRepository
import ru.pelraro.search.portalwidget.widget.PortalWidgetManager
import ru.pelraro.search.portalwidget.widget.ui.presenter.WidgetPresenter
import ru.pelraro.search.portalwidget.widget.ui.presenter.WidgetPresenterImpl

/**
 * The widget as the presenter sees it: informers are drawn into the widget layout and pushed to
 * every placed instance; the mail state is kept for the sign-in check and the accounts list is
 * told to reload.
 */
class PortalWidgetView(
    private val context: Context,
    private val widgetManager: PortalWidgetManager,
    repository: WidgetRepository
) : WidgetPresenter.View {

    private val presenter: WidgetPresenter = WidgetPresenterImpl(this, repository)
    private val weatherHelper = WidgetWeatherViewUpdateHelper(context)
    private var mailState: WidgetPresenter.MailViewState? = null

    fun initialize() {
        presenter.showLoading()
    }

    /**
     * Redraws from the cached informers and reloads the mail accounts; network loads run in the
     * update worker through isSignedIn.
     */
    fun update() {
        presenter.showLoading()
    }

    /**
     * Loads the informers and the mail accounts, then tells whether at least one account is
     * signed in.
     */
    suspend fun isSignedIn(): Boolean {
        presenter.onWidgetUpdate()
        return mailState != null && mailState !is WidgetPresenter.MailViewState.SignIn
    }

    override fun showInformers(state: WidgetPresenter.InformersViewState) {
        // Only a result has something to draw; loading and error keep what the widget shows.
        if (state is WidgetPresenter.InformersViewState.Result) {
            val remoteViews = RemoteViews(context.packageName, R.layout.portal_widget)
            weatherHelper.bindWeather(state.widgetData.weatherData, remoteViews)
            widgetManager.partiallyUpdateWidget(remoteViews)
        }
    }

    override fun showMail(state: WidgetPresenter.MailViewState) {
        mailState = state
        widgetManager.notifyDataChanged()
    }
}

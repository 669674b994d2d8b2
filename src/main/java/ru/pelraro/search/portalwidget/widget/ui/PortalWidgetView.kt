package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.view.View
import android.widget.RemoteViews
import ru.pelraro.search.portalwidget.PortalWidgetMailAccountData
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.data.WidgetRepository
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver
import ru.pelraro.search.portalwidget.widget.PortalWidgetManager
import ru.pelraro.search.portalwidget.widget.ui.presenter.WidgetPresenter
import ru.pelraro.search.portalwidget.widget.ui.presenter.WidgetPresenterImpl

/**
 * The widget as the presenter sees it: the informers and the mail part (the accounts with their
 * unread counts and the mail buttons, or the sign-in button) are drawn into the widget layout and
 * pushed to every placed instance; the mail state is kept for the sign-in check.
 */
class PortalWidgetView(
    private val context: Context,
    private val widgetManager: PortalWidgetManager,
    repository: WidgetRepository
) : WidgetPresenter.View {

    private val presenter: WidgetPresenter = WidgetPresenterImpl(this, repository)
    private val weatherHelper = WidgetWeatherViewUpdateHelper(context)
    private var mailState: WidgetPresenter.MailViewState? = null
    private var informers: WidgetPresenter.InformersViewState.Result? = null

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
            informers = state
            render()
        }
    }

    override fun showMail(state: WidgetPresenter.MailViewState) {
        mailState = state
        render()
        widgetManager.notifyDataChanged()
    }

    /**
     * The whole widget from the last informers and mail state (the same layout, so a placed
     * widget applies it over what it shows).
     */
    private fun render() {
        val remoteViews = RemoteViews(context.packageName, R.layout.portal_widget)
        informers?.let { weatherHelper.bindWeather(it.widgetData.weatherData, remoteViews) }
        when (val state = mailState) {
            is WidgetPresenter.MailViewState.SignIn -> bindSignIn(remoteViews)
            is WidgetPresenter.MailViewState.SingleAuthorized -> bindAccounts(listOf(state.account), remoteViews)
            is WidgetPresenter.MailViewState.MultipleAuthorized -> bindAccounts(state.accounts, remoteViews)
            null -> Unit
        }
        widgetManager.updateWidget(remoteViews)
    }

    private fun bindSignIn(remoteViews: RemoteViews) {
        remoteViews.removeAllViews(R.id.accounts_flipper)
        remoteViews.setViewVisibility(R.id.accounts_flipper, View.GONE)
        remoteViews.setViewVisibility(R.id.widget_mail_actions, View.GONE)
        remoteViews.setViewVisibility(R.id.widget_sign_in, View.VISIBLE)
        remoteViews.setOnClickPendingIntent(R.id.widget_sign_in, PortalWidgetActionsReceiver.createSignInIntent(context))
    }

    /**
     * One flipper page an account (its name, login and unread count; a tap opens its mailbox),
     * the new-letter and to-myself buttons, and the next-account button when there are several.
     */
    private fun bindAccounts(accounts: List<PortalWidgetMailAccountData>, remoteViews: RemoteViews) {
        remoteViews.setViewVisibility(R.id.widget_sign_in, View.GONE)
        remoteViews.removeAllViews(R.id.accounts_flipper)
        accounts.forEachIndexed { position, account ->
            val item = RemoteViews(context.packageName, R.layout.portal_widget_account)
            item.setTextViewText(R.id.widget_account_name, account.fullName)
            item.setTextViewText(R.id.widget_account_login, account.login)
            item.setTextViewText(R.id.widget_account_unread, if (account.unreadCount > 0) account.unreadCount.toString() else "")
            item.setOnClickPendingIntent(R.id.widget_account, PortalWidgetActionsReceiver.createAccountClickIntent(context) {
                PortalWidgetActionsReceiver.putAccountExtras(this, account.login, accounts.size, account.unreadCount, position)
            })
            remoteViews.addView(R.id.accounts_flipper, item)
        }
        remoteViews.setViewVisibility(R.id.accounts_flipper, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.widget_mail_actions, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.widget_next_account, if (accounts.size > 1) View.VISIBLE else View.GONE)
        remoteViews.setOnClickPendingIntent(R.id.widget_next_account, PortalWidgetActionsReceiver.createShowNextAccountIntent(context))
        remoteViews.setOnClickPendingIntent(R.id.widget_new_letter, PortalWidgetActionsReceiver.createNewLetterIntent(context))
        remoteViews.setOnClickPendingIntent(R.id.widget_letter_to_myself, PortalWidgetActionsReceiver.createLetterToMyselfIntent(context))
    }
}

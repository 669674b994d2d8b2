/*
 * Hooks the widget calls to report updates, network outcomes, removal, and each user action such
 * as sign-in, account, search, weather and currency clicks.
 */
package ru.pelraro.search.portalwidget

interface PortalWidgetAnalytics {
    fun onWidgetUpdate(appWidgetId: Int, updateType: Int)
    fun onNetworkRequestSuccess()
    fun onNetworkRequestError()

    fun onWidgetRemoved()

    fun onSignInClicked()
    fun onNewEmailClicked()
    fun onMailToMyselfClicked()
    fun onOpenSearch()
    fun onAccountClicked(accountId: Int, unreadCounter: Int, accountState: Int)
    fun onReloadDataClicked()

    fun onOpenWeather()
    fun onOpenCurrencies()
}

/*
 * Forwards portal widget events to MailAppAnalytics, the type MailAppDependencies resolves, rather
 * than the MailAnalytics used by the sibling adapters. Each callback makes one tracker call.
 * Arguments such as account id, position, count, widget id and size type pass through unchanged.
 */
package ru.pelraro.analytics

import ru.pelraro.search.portalwidget.PortalWidgetAnalytics

class PortalWidgetAnalyticsImpl(private val analytics: MailAppAnalytics) : PortalWidgetAnalytics {
    override fun onWidgetRemoved() = analytics.portalWidgetRemoved()

    override fun onSignInClicked() = analytics.portalWidgetSignInClicked()

    override fun onMailToMyselfClicked() = analytics.portalWidgetMailToMyselfClicked()

    override fun onNewEmailClicked() = analytics.portalWidgetNewEmailClicked()

    override fun onAccountClicked(accountId: Int, position: Int, count: Int) {
        analytics.portalWidgetAccountClicked(accountId, position, count)
    }

    override fun onNetworkRequestSuccess() = analytics.portalWidgetNetworkRequestSuccess()

    override fun onNetworkRequestError() = analytics.portalWidgetNetworkRequestError()

    /**
     * The reload callback is reported under the tracker's retry-button event, so search for
     * portalWidgetRetryButtonClicked when tracing reload clicks.
     */
    override fun onReloadDataClicked() = analytics.portalWidgetRetryButtonClicked()

    override fun onWidgetUpdate(widgetId: Int, sizeType: Int) {
        analytics.portalWidgetUpdate(widgetId, sizeType)
    }

    override fun onOpenSearch() = analytics.portalWidgetOpenSearch()

    override fun onOpenWeather() = analytics.portalWidgetOpenWeather()

    override fun onOpenCurrencies() = analytics.portalWidgetOpenCurrencies()
}

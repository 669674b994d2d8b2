/*
 * Host-side hooks the widget uses to open mail, sign in, refresh and list accounts.
 */
package ru.pelraro.search.portalwidget

interface PortalWidgetMailCallback {
    fun onOpenMailbox()
    fun onSignInRequested()
    fun onRefreshRequested()
    val accounts: List<PortalWidgetMailAccountData>
    fun onAccountClicked(login: String?)
}

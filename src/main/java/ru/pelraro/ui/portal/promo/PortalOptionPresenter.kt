/*
 * Contract between the portal option row and its presenter: clicks flow in, and section visibility
 * and drawer requests flow out.
 */
package ru.pelraro.ui.portal.promo

interface PortalOptionPresenter {

    fun onClick()

    interface View {
        fun showSection()
        fun hideSection()
        fun showAccountsDrawer()
    }
}

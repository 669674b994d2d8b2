package ru.pelraro.portal.app.adapter.bottombar

import android.view.View

/**
 * Puts an app's own view into the portal's bottom bar while the app is shown.
 */
interface BottomBarInjector {
    fun attachView(appId: String, view: View)

    /**
     * A view for an app that is not shown yet; it goes into the bar when the app is.
     */
    fun registerPendingView(appId: String, view: View)
}

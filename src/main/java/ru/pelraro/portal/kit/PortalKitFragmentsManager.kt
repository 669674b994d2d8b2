/*
 * Declares how the portal shows a tab app, hides the current one and saves or restores that
 * choice.
 */
package ru.pelraro.portal.kit

import android.os.Bundle
import ru.pelraro.portal.app.adapter.TabAppAdapter

interface PortalKitFragmentsManager {

    fun showApp(app: TabAppAdapter)

    fun saveState(outState: Bundle)

    fun restoreState(savedInstanceState: Bundle)

    fun hideCurrent()

}

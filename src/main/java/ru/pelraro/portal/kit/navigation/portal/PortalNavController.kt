/*
 * Narrows the navigation contract to tab app adapters and adds a goBack action.
 */
package ru.pelraro.portal.kit.navigation.portal

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.navigation.core.NavController

interface PortalNavController : NavController<TabAppAdapter> {

    fun goBack()
}

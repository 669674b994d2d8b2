/*
 * Relays host theme events to the address book's portal toolbar, using the toolbar, configuration
 * and manager that the fragment built.
 */
package ru.pelraro.ui.addressbook

import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class PortalDefaultToolbarThemeChangeProcessor(
    private val toolbar: CustomToolbar,
    private val config: ThemeToolbarConfiguration,
    private val toolbarManager: ToolbarManager
) : ThemeChangeListener {

    override fun onDarkModeChanged(isDarkMode: Boolean) {
        // Set before setUp, so the manager reads the new mode.
        config.setDarkTheme(isDarkMode)
        toolbarManager.setUp()
    }

    override fun onColorsChanged(primaryColor: Int, secondaryColor: Int) {
        // Only the title text takes a colour here.
        toolbar.getTitleView().setTextColor(primaryColor)
    }
}

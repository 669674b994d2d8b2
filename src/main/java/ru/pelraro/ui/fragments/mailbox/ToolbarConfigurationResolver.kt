/*
 * Lets a caller read the theme configuration for a toolbar.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

interface ToolbarConfigurationResolver {

    val toolbarConfiguration: ThemeToolbarConfiguration
}

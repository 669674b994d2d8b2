/*
 * A single-method contract for anything that refreshes the toolbar on request.
 */
package ru.pelraro.ui.portal

interface ToolbarUpdater {
    fun updateToolbar()
}

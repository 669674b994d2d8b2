package ru.pelraro.ui.fragments.view.toolbar.base

/**
 * Implemented by the activities whose fragments set up the activity's toolbar through its manager.
 */
interface ToolbarManagerResolver {
    fun getToolbarManager(): ToolbarManager?
}

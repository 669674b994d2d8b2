/*
 * Tracks the status bar height for SlideStackActivity, starting from the platform dimension
 * resource and replacing it with the top window inset each time the coordinator layout receives
 * insets.
 */
package ru.pelraro.ui

class SlideStackTabletLandscapeDelegate(activity: SlideStackActivity) {

    private var activity: SlideStackActivity = activity
    private var statusBarHeight: Int = 0

    fun getStatusBarHeight(): Int = statusBarHeight

    init {
        statusBarHeight = activity.resources.getDimensionPixelSize(
                activity.resources.getIdentifier("status_bar_height", "dimen", "android"))
    }

    fun bindInsetsListener() {
        activity.getCoordinatorLayout()?.setOnApplyWindowInsetsListener { _, insets ->
            statusBarHeight = insets.systemWindowInsetTop
            insets
        }
    }
}

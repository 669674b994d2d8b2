/*
 * Lets callers set the bottom bar's unread count and visibility and ask it to refresh.
 */
package ru.pelraro.ui.portal

interface BottomBarUpdater {

    fun setUnreadCount(count: Long)

    fun refresh()

    fun setBottomBarVisible(visible: Boolean)

}

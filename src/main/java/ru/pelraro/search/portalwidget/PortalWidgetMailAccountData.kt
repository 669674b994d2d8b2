/*
 * One mail account as the widget shows it, with its unread count and sign-in state.
 */
package ru.pelraro.search.portalwidget

data class PortalWidgetMailAccountData(
    val login: String,
    val fullName: String,
    val avatarUrl: String,
    val unreadCount: Int,
    val isAuthorized: Boolean,
)

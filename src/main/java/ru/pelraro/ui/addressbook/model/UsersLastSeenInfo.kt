/*
 * Last-seen records keyed by string, plus a list of emails to refresh that defaults to empty.
 */
package ru.pelraro.ui.addressbook.model

data class UsersLastSeenInfo(
    val usersInfo: Map<String, LastSeenInfo>,
    val emailsForRefresh: List<String> = mutableListOf()
)

package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailboxProfile

/**
 * An account as the account lists show it: its profile, the name shown for it, its unread count
 * and whether it is signed in. The empty one, with a profile that has no login, holds the list's
 * first slot.
 */
data class ProfileWrapper(
    val profile: MailboxProfile,
    val fullName: String?,
    val unreadCounter: Long,
    val isAuthorized: Boolean
) {

    val login: String?
        get() = profile.login

    fun isEmptyProfile(): Boolean = profile.login == null

    companion object {
        @JvmStatic
        fun empty() = ProfileWrapper(MailboxProfile(), null, 0, false)
    }
}

/*
 * Exposes a MailboxProfile to an array adapter: its label is the login (empty if null), and it is
 * enabled only while that login is authorized.
 */
package ru.pelraro.data.entities

import android.content.Context

class ProfileArrayAdapterEntity(profile: MailboxProfile) : ArrayAdapterEntity {

    private val mailboxLogin: String = profile.login ?: ""

    override val label: String
        get() = mailboxLogin

    override fun isEnabled(context: Context): Boolean {
        return MailboxProfile.isProfileAuthorized(context, mailboxLogin)
    }

}

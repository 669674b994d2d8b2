/*
 * Shows an alias as a list entry labelled by its address. The entry is enabled only while its
 * account's profile is authorized.
 */
package ru.pelraro.data.entities

import android.content.Context

class AliasArrayAdapterEntity(alias: Alias): ArrayAdapterEntity {

    /**
     * Both values are copied at construction, so later edits to the Alias are not seen here.
     */
    private val alias = alias.alias

    private val mailboxLogin = alias.account

    override val label: String
        get() = alias

    override fun isEnabled(context: Context): Boolean {
        return MailboxProfile.isProfileAuthorized(context, mailboxLogin)
    }

}

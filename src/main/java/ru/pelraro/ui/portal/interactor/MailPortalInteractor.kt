/*
 * Declares how the portal screen learns of auth failures: a channel carrying a re-auth callback
 * paired with the affected mailbox profile.
 */
package ru.pelraro.ui.portal.interactor

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.march.channel.DataChannel

interface MailPortalInteractor {

    fun getAuthFailureChannel(): DataChannel<AuthFailureData>

    data class AuthFailureData(
        val callback: AccessCallBack,
        val profile: MailboxProfile
    )
}

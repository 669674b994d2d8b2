/*
 * Hides custom plates whose primary or secondary button marks all as read when the current mailbox
 * transport is not HTTP. Every other plate passes, and so does every plate on HTTP.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.presentation.EventsAcceptor

class TransportRule(private val mCustomPlateInfo: CustomPlateInfo) : ShowRule {

    override fun shouldShow(context: Context): Boolean {
        return isAllowed(context, mCustomPlateInfo)
    }

    override fun dispatchEvent(event: EventsAcceptor.Event) {
    }

    private fun isAllowed(context: Context, customPlateInfo: CustomPlateInfo): Boolean {

        // A missing profile yields a null transport type, which also counts as non-HTTP, so such
        // plates are hidden in that case too.
        if (resolveTransportType(context) != MailboxProfile.TransportType.HTTP) {
            customPlateInfo.primaryButton?.payload?.let {
                if (it.action == CustomPlateButtonAction.MARK_ALL_AS_READ) {
                    return false
                }
            }
            customPlateInfo.secondaryButton?.payload?.let {
                if (it.action == CustomPlateButtonAction.MARK_ALL_AS_READ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Reads the transport type of the current mailbox context's profile; the result is null when
     * there is no profile.
     */
    private fun resolveTransportType(context: Context): MailboxProfile.TransportType? {
        return CommonDataManager
                .from(context)
                .mailboxContext
                .profile?.transportType
    }
}

/*
 * Implements AnalyticEvent by sending the message-view scroll event through the analytics obtained
 * for the given context.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

class MessageViewScrollAnalyticEvent : AnalyticEvent {
    override fun report(context: Context) {
        MailAppDependencies.analytics(context).messageViewScrollEvent()
    }
}

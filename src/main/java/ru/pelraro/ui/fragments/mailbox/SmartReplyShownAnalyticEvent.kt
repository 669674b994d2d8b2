/*
 * Analytics event for smart reply in the message view: it always logs whether smart reply was
 * visible, along with its stage, and logs the stage alone only when it was visible.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies

class SmartReplyShownAnalyticEvent(private val smartReplyVisible: Boolean,
                                   private val smartReplyStage: Boolean) : AnalyticEvent {

    override fun report(context: Context) {
        with(MailAppDependencies.analytics(context)) {
            messageViewSmartReplyShownView(smartReplyVisible, smartReplyStage)
            if(smartReplyVisible) {
               messageViewSmartReplyShownStageView(smartReplyStage)
            }
        }
    }

}

/*
 * Starts smart-reply loads and reports results to a SmartReplyLoadedListener.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo

interface FastReplyPresenter {

    interface SmartReplyLoadedListener {

        fun onSmartReplyLoaded(msgId: String, replies: SmartReplyInfo)
    }

    fun loadSmartReply(msgId: String)

    fun loadSmartReplyInThread(msgId: String, threadId: String?)
}

/*
 * Declares a smart-reply load request with an optional thread, whose results arrive on
 * loadInfoChannel.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.march.channel.DataChannel

interface FastReplyInteractor {

    val loadInfoChannel: DataChannel<FastReplyLoadInfo>

    fun load(msgId: String, threadId: String? = null)
}

/*
 * Loads smart replies through DataManager and publishes each result on a channel. load runs inside
 * accessor.access and picks the thread or single-message loader. DataManager then calls back
 * onSmartReplyLoaded on this same object, and that callback wraps the message id and reply info
 * into loadInfoChannel. Observers of the channel see results only after this callback runs.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor

class FastReplyInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : Interactor(), DataManager.SmartReplyListener, FastReplyInteractor {

    /**
     * The channel is created by the Interactor base class's stateChannel().
     */
    override val loadInfoChannel: DataChannel<FastReplyLoadInfo> = stateChannel()

    override fun load(msgId: String, threadId: String?) {
        accessor.access {
            // A non-null threadId selects the thread loader, which gets both ids; otherwise only
            // the message id is sent.
            if (threadId != null) {
                dataManager.loadThreadSmartReply(threadId, msgId, this)
            } else {
                dataManager.loadSmartReply(msgId, this)
            }
        }
    }

    override fun onSmartReplyLoaded(messageId: String, replyInfo: SmartReplyInfo) {
        // Each callback replaces the channel value with a new FastReplyLoadInfo for that message.
        loadInfoChannel.value = FastReplyLoadInfo(messageId, replyInfo)
    }
}

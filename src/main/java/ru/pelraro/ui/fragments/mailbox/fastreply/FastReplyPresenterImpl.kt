/*
 * Connects a fast-reply interactor to a SmartReplyLoadedListener. The constructor builds the
 * interactor from the factory and subscribes to its loadInfoChannel. Every published result is
 * then logged and passed to the listener with its message id. Both load methods only log the
 * request and hand the ids to the interactor. Results arrive later through that subscription, not
 * as return values.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FastReplyPresenter")
class FastReplyPresenterImpl(
    private val replyLoadedListener: FastReplyPresenter.SmartReplyLoadedListener,
    interactorFactory: InteractorFactory
) : FastReplyPresenter {

    companion object {
        /**
         * The logger is keyed to the FastReplyPresenter interface class, not this implementation.
         */
        private val log = Log.getLog(FastReplyPresenter::class.java)
    }

    private val interactor: FastReplyInteractor = interactorFactory.createFastReplyInteractor()

    /**
     * Subscribes during construction, so the observer is in place before any load call below can
     * publish.
     */
    init {
        interactor.loadInfoChannel.observe { info ->
            log.i("Replies loaded for ${info.messageId}: ${info.msgSmartReplyInfo.replies.joinToString("; ")}")
            replyLoadedListener.onSmartReplyLoaded(info.messageId, info.msgSmartReplyInfo)
        }
    }

    override fun loadSmartReply(msgId: String) {
        log.i("Request load smart reply for $msgId")
        interactor.load(msgId)
    }

    override fun loadSmartReplyInThread(msgId: String, threadId: String?) {
        log.i("Request load smart reply for msgId = $msgId in thread = $threadId")
        // A null threadId reaches the interactor as-is, so the interactor takes the same path it
        // uses for loadSmartReply.
        interactor.load(msgId, threadId)
    }
}

/*
 * Shows smart-reply suggestions as a wrapping row of chips under one message in the mail list. The
 * constructor starts loading replies through a presenter that is given this plate as its listener.
 * createPlateInfo builds, pools or reuses the view and registers a listener for the adapter, which
 * waits in a queue until replies arrive. Once loaded, the replies are cached so that later
 * listeners get them at once. A tap on a chip goes to the fast-reply proxy or to the delegate,
 * depending on whether the proxy is shown and on the configured bubble action.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.smartReply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.BubbleAction
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAdapter
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAnalytic
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAnalyticImpl
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.ui.fragments.view.SmartReplyView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "SmartReplyListPlate")
class SmartReplyListPlate(
    context: Context,
    private val delegate: SmartReplyActionDelegate<*>,
    private val smartRepliesEnabled: Boolean,
    private val fastReplyEnabled: Boolean,
    private val msgId: String,
    threadId: String,
    private val fastReplyViewProxy: FastReplyViewProxy,
    presenterFactory: PresenterFactory
) : AbstractMailsListPlate(context), FastReplyPresenter.SmartReplyLoadedListener {
    /**
     * Adapter listeners registered before any replies loaded; each is called once when
     * onSmartReplyLoaded runs, then dropped.
     */
    private var pendingListeners: List<FastReplyPresenter.SmartReplyLoadedListener> = emptyList()
    /**
     * Cached result of the last load; null until then, and while null addListener queues instead
     * of delivering.
     */
    private var smartReplyInfo: SmartReplyInfo? = null

    companion object {
        private val LOG = Log.getLog(SmartReplyListPlate::class.java)
    }

    init {
        // Replies are requested only when both flags are on. Otherwise isApplicableTo() returns false, so
        // the plate is never built.
        if (smartRepliesEnabled && fastReplyEnabled) {
            presenterFactory.createFastReplyPresenter(this).loadSmartReplyInThread(msgId, threadId)
        }
    }

    override val plateId: String
        get() = "smart_reply"

    override fun <T : MailThreadItem<*>> createPlateInfo(
        message: T,
        container: ViewGroup,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ): MailsListPlatesDelegate.PlateInfo? {
        // Reuse the plate already shown in the container, otherwise take a pooled view or inflate a new one
        val existingContainer = container.findViewById<View>(R.id.smart_reply_container)
        val smartReplyContainer = existingContainer ?: obtainPooledView(plateId) ?: inflatePlateView(container, plateId)
        // A newly inflated or pooled view gets a new adapter and replaces whatever the container
        // held; a pooled view is set up again, so its old adapter is replaced.
        if (existingContainer == null) {
            setUpRecyclerView(smartReplyContainer)
            container.removeAllViews()
            container.addView(smartReplyContainer)
        } else {
            // The plate is already on screen, so its adapter is kept and only gets another
            // listener, which refills it from the cache or waits for the load.
            val recyclerView = smartReplyContainer.findViewById<SmartReplyView>(R.id.smart_reply_recycler_view)
            val adapter = recyclerView.adapter as FastReplyAdapter
            addListener(SmartReplyLoadedListenerImpl(context, adapter))
        }
        // Called on every build; while the proxy is shown, a tap on a chip only inserts the text
        // (see onReplySelected).
        fastReplyViewProxy.show()
        return SmartReplyPlateInfo(message.mailMessageId, message.folderId)
    }

    private fun setUpRecyclerView(smartReplyContainer: View) {
        val manager = FlowLayoutManager().apply {
            setAutoMeasureEnabled(true)
        }
        val smartReplyView = smartReplyContainer.findViewById<SmartReplyView>(R.id.smart_reply_recycler_view)
        smartReplyView.layoutManager = manager
        val config = Locator.from(context)
            .locate(ConfigurationRepository::class.java)
            .configuration
            .fastReplyConfig
        val replyListener = ReplyCarouselActionListenerImpl(fastReplyViewProxy, config, delegate)
        val adapter = FastReplyAdapter(context, true, replyListener)
        smartReplyView.adapter = adapter
        // Registered after the adapter is attached, so cached replies fill it at once and
        // otherwise fill it on load.
        addListener(SmartReplyLoadedListenerImpl(context, adapter))
    }

    private fun inflatePlateView(container: ViewGroup, plateId: String): View {
        return LayoutInflater.from(context).inflate(R.layout.thread_item_smart_reply, container, false).apply {
            tag = plateId
        }
    }

    /**
     * Called with the loaded replies for the message; an empty list still reaches the adapters,
     * which then show no chips.
     */
    override fun onSmartReplyLoaded(msgId: String, msgSmartReplyInfo: SmartReplyInfo) {
        LOG.i("onRepliesLoaded for $msgId")
        if (msgSmartReplyInfo.replies.isEmpty()) {
            MailAppDependencies.analytics(context).onLoadEmptySmartReply()
        }

        // Cached before the queue is drained, so any listener added from here on is served at once
        // rather than queued.
        smartReplyInfo = msgSmartReplyInfo
        // The queue is swapped for an empty list before iterating, so each queued listener gets
        // exactly one delivery.
        pendingListeners.apply {
            pendingListeners = emptyList()
        }.forEach {
            it.onSmartReplyLoaded(msgId, msgSmartReplyInfo)
        }
    }

    private fun addListener(listener: FastReplyPresenter.SmartReplyLoadedListener) {
        val info = smartReplyInfo

        if (info != null) {
            LOG.i("addListener immediate")
            listener.onSmartReplyLoaded(msgId, info)
        } else {
            LOG.i("addListener add to queue")
            pendingListeners = pendingListeners + listener
        }
    }

    /**
     * The plate belongs only to the message it was created for, and only when both feature flags
     * are on.
     */
    override fun <T : MailThreadItem<*>> isApplicableTo(message: T): Boolean {
        return smartRepliesEnabled && fastReplyEnabled && msgId == message.mailMessageId
    }

    private class SmartReplyLoadedListenerImpl(private val context: Context,
                                               private val adapter: FastReplyAdapter) : FastReplyPresenter.SmartReplyLoadedListener {
        /**
         * Replaces the analytic on the adapter's listener with one built from the load's stage and
         * default flags; the cast holds for adapters built in setUpRecyclerView.
         */
        override fun onSmartReplyLoaded(msgId: String, msgSmartReplyInfo: SmartReplyInfo) {
            (adapter.listener as ReplyCarouselActionListenerImpl).analytic = FastReplyAnalyticImpl(context,
                    msgSmartReplyInfo.isStage, msgSmartReplyInfo.isDefault, false)
            val smartReplies = msgSmartReplyInfo.replies.map {
                it.smartReplyContent
            }
            // The list is reassigned only when the content differs, but the adapter is redrawn in
            // either case.
            if (adapter.replies != smartReplies) {
                adapter.replies = smartReplies
            }
            adapter.notifyDataSetChanged()
        }
    }

    private class ReplyCarouselActionListenerImpl(
        private val proxy: FastReplyViewProxy,
        private val config: FastReplyConfig,
        private val delegate: SmartReplyActionDelegate<*>,
        var analytic: FastReplyAnalytic? = null
    ) : FastReplyAdapter.ReplyCarouselActionListener {

        override fun onOpenEditClicked() {
            proxy.hide()
        }

        /**
         * If the proxy is shown, the reply is only inserted. Otherwise APPEND inserts it and hides
         * the proxy, OPEN_EDIT opens the editor through the delegate with false, and any other
         * action sends the reply at once.
         */
        override fun onReplySelected(reply: String) {
            analytic?.onItemClicked()
            if (proxy.isShown()) {
                proxy.showReply(reply)
            } else {
                when (config.bubbleAction) {
                    BubbleAction.APPEND -> {
                        proxy.showReply(reply)
                        proxy.hide()
                    }
                    BubbleAction.OPEN_EDIT -> {
                        analytic?.onItemClickedEdit()
                        delegate.onSmartReplyClick(reply, false)
                    }
                    else -> {
                        analytic?.onItemClickedSend()
                        delegate.sendSmartReply(reply)
                    }
                }
            }
        }
    }

    /**
     * Ties the plate to the message and folder it was built for.
     */
    data class SmartReplyPlateInfo(
        override val messageId: String,
        override val folderId: Long
    ) : MailsListPlatesDelegate.PlateInfo
}

/*
 * Builds and drives a horizontal carousel of suggested reply bubbles. initCarouselView must run
 * first, because it creates the adapter and the analytics helper that hasReplies and
 * setSmartReplies rely on. smartReplyActionDelegate must also be assigned before a bubble is
 * tapped under any action other than APPEND. Reply strings enter through setSmartReplies and go
 * into the adapter. Taps come back through the listener callbacks, which route each reply
 * according to the configured bubble action.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.BubbleAction
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.ui.fragments.adapter.MarginItemDecorator
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate

internal class CarouselView(
    private val view: FastReplyView,
    private val analytic: FastReplyAnalytic,
    private val isCompact: Boolean,
    private val showMargins: Boolean,
    private val fastReplyConfig: FastReplyConfig) : FastReplyAdapter.ReplyCarouselActionListener {

    private lateinit var adapter: FastReplyAdapter
    private lateinit var viewRelAnalyticImpl: ViewRelatedAnalytic
    lateinit var carouselView: ViewGroup

    lateinit var smartReplyActionDelegate: SmartReplyActionDelegate<*>

    /**
     * Reads the adapter's current list, so it can only be used after initCarouselView; it becomes
     * false after setSmartReplies receives no replies.
     */
    val hasReplies: Boolean
        get() = !adapter.replies.isEmpty()

    fun initCarouselView(container: View): ViewGroup {
        val context = container.context

        carouselView = container.findViewById(R.id.fast_reply_carousel_container)

        val recyclerView: RecyclerView = carouselView.findViewById(R.id.fast_reply_carousel)
        val fade: ImageView = carouselView.findViewById(R.id.fast_reply_fade)
        viewRelAnalyticImpl = ViewRelatedAnalytic(recyclerView, fade, analytic)

        adapter = FastReplyAdapter(context, isCompact, this)

        val decorator = MarginItemDecorator.Builder(context)
                .withLastMargin()
                .withRightMargin(R.dimen.fab_fade)
                .build()

        recyclerView.adapter = adapter

        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        recyclerView.layoutManager = layoutManager

        // Keeps the carousel above the gesture navigation bar
        GestureNavigationPaddingHandler(carouselView) {
            carouselView.setPadding(0, 0, 0, it)
        }

        // Without margins, no item decoration is added and the fade overlay is hidden as well.
        if (showMargins) {
            recyclerView.addItemDecoration(decorator)
        } else {
            fade.visibility = View.GONE
        }

        return carouselView
    }

    override fun onOpenEditClicked() {
        view.clearInput()
    }

    /**
     * APPEND hands the text to the host view and clears its input. OPEN_EDIT always passes false
     * for the prefilled flag, unlike the edit view's open-edit button. Any other action sends the
     * bubble text at once.
     */
    override fun onReplySelected(reply: String) {
        analytic.onBubbleClicked()
        when (fastReplyConfig.bubbleAction) {
            BubbleAction.APPEND -> {
                view.showReply(reply)
                view.clearInput()
            }
            BubbleAction.OPEN_EDIT -> {
                analytic.onBubbleOpenEdit()
                smartReplyActionDelegate.onSmartReplyClick(reply, false)
            }
            else -> {
                analytic.onBubbleSent()
                smartReplyActionDelegate.sendSmartReply(reply)
            }
        }
    }

    /**
     * Replaces the whole list with each reply's content and redraws every item. Analytics
     * listeners are registered only when at least one reply arrived.
     */
    fun setSmartReplies(msgSmartReplyInfo: SmartReplyInfo) {
        val replies = msgSmartReplyInfo.replies
        adapter.replies = replies.map { it.smartReplyContent }
        adapter.notifyDataSetChanged()

        if (replies.isNotEmpty()) {
            viewRelAnalyticImpl.registerListeners()
        }
    }
}

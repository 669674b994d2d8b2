/*
 * Shows a list of reply strings in a RecyclerView, optionally led by one extra open-edit item, and
 * forwards taps to a ReplyCarouselActionListener. getItemViewType decides which kind sits at each
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder lets each holder
 * bind itself. ReplyViewHolder reads replies and hasOpenEditItem straight from the adapter at bind
 * time, so both kinds must agree on the one-position shift. Assigning replies does not refresh the
 * list by itself.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

internal class FastReplyAdapter(
    private val context: Context,
    private val hasOpenEditItem: Boolean,
    val listener: ReplyCarouselActionListener
) : RecyclerView.Adapter<FastReplyAdapter.FastReplyViewHolder>() {

    /**
     * Read by ReplyViewHolder on every bind, so its size must match the count last reported to the
     * RecyclerView.
     */
    var replies: List<String> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastReplyViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            ITEM_TYPE_OPEN_EDIT -> OpenEditViewHolder(inflater, parent, listener)
            else -> ReplyViewHolder(inflater, parent, this, listener)
        }
    }

    /**
     * Only position 0 can be the open-edit item, and only when the flag is set; every other
     * position is a reply.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0 && hasOpenEditItem) {
        ITEM_TYPE_OPEN_EDIT
    } else {
        ITEM_TYPE_REPLY
    }

    /**
     * The open-edit item is counted only when there is at least one reply. For example, three
     * replies with the flag give 4, three without it give 3, and no replies give 0 either way.
     */
    override fun getItemCount(): Int = replies.size + if (replies.isNotEmpty() && hasOpenEditItem) 1 else 0

    override fun onBindViewHolder(holder: FastReplyViewHolder, position: Int) {
        holder.bind(position)
    }

    abstract class FastReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }

    private class OpenEditViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        private val listener: ReplyCarouselActionListener
    ) :
            FastReplyViewHolder(inflater.inflate(R.layout.fast_reply_toggle, parent, false)) {
        override fun bind(position: Int) {
            // The click listener is set again on each bind, replacing the one from the last bind.
            itemView.setOnClickListener { listener.onOpenEditClicked() }
        }
    }

    private class ReplyViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        private val adapter: FastReplyAdapter,
        private val listener: ReplyCarouselActionListener
    ) : FastReplyViewHolder(inflater.inflate(R.layout.fast_reply_item, parent, false)) {
        override fun bind(position: Int) {
            // The open-edit item, when present, takes the first position
            val offset = if (adapter.hasOpenEditItem) 1 else 0
            // With the open-edit item and replies [a, b, c], position 3 maps to index 2, which is
            // c.
            val reply = adapter.replies[position - offset]
            (itemView as TextView).text = reply
            // The lambda captures the reply text, not the position, so a tap reports the string
            // that was bound.
            itemView.setOnClickListener { listener.onReplySelected(reply) }
        }
    }

    companion object {

        private const val ITEM_TYPE_REPLY = 1
        private const val ITEM_TYPE_OPEN_EDIT = 0
    }

    interface ReplyCarouselActionListener {
        fun onReplySelected(reply: String)

        fun onOpenEditClicked()
    }
}

/*
 * Shows a mail's attachments as a RecyclerView list of rounded previews and reports taps and long
 * presses to a replaceable listener. A single AttachViewBinder, built from the account's image
 * loader, draws every row. Click handlers look up the item at its current adapter position when
 * the event fires, and updateItems swaps the whole list and rebinds everything.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.ui.fragments.adapter.AttachLocation
import ru.pelraro.ui.fragments.adapter.AttachViewBinder
import ru.pelraro.utils.Locator
import ru.pelraro.utils.runIfBothNotNull

/**
 * Items may be null, and null entries still count toward getItemCount and are passed to the binder
 * as-is.
 */
class AttachPreviewsAdapter(
    private val context: Context,
    account: String,
    var onClickListener: OnAttachClickListener,
    private var items: List<AttachInformation?>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnAttachClickListener {
        /**
         * position is the adapter index at the moment of the event, and size is the total item
         * count, null entries included.
         */
        fun onAttachClick(attachInformation: AttachInformation, position: Int, size: Int);
        fun onAttachLongClick(attachInformation: AttachInformation, position: Int, size: Int);
    }

    private val viewBinder = AttachViewBinder(
            context,
            Locator.from(context)
                    .locate(ImageLoaderRepository::class.java)
                    .getImageLoader(account),
            AttachLocation.MAILS_LIST
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder this adapter creates comes from
        // createAttachViewHolder.
        bindViewHolder(holder as AttachViewBinder.AttachViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is passed along but not used, since every row uses the same attach_item layout.
        return createAttachViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int = items.size

    fun createAttachViewHolder(parent: ViewGroup, viewType: Int): AttachViewBinder.AttachViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.attach_item, parent, false)
        val cornerRadius = context.resources.getDimension(R.dimen.attach_item_on_mails_list_radius)
        val viewHolder = RoundedAttachesViewHolder(itemView, cornerRadius).apply {
            attachView.setOnClickListener {
                // adapterPosition is -1 while the holder is not bound to a position, and getOrNull
                // then returns null, so the click is dropped.
                val position = adapterPosition
                val attach = items.getOrNull(position)
                if (attach != null) {
                    onClickListener.onAttachClick(attach, position, items.size)
                }
            }
            attachView.setOnLongClickListener {
                val position = adapterPosition
                val attach = items.getOrNull(position)
                if (attach != null) {
                    onClickListener.onAttachLongClick(attach, position, items.size)
                }
                // Returning false reports the long press as not consumed.
                false
            }
        }
        viewHolder.viewModel.prepare()
        return viewHolder
    }

    fun bindViewHolder(holder: AttachViewBinder.AttachViewHolder, position: Int) {
        viewBinder.bind(holder, items.getOrNull(position))
    }

    fun updateItems(newList: List<AttachInformation?>) {
        // Copying into a new list keeps later changes to the caller's list from reaching the
        // adapter until the next updateItems call.
        items = ArrayList(newList)
        notifyDataSetChanged()
    }

    class RoundedAttachesViewHolder(containerView: View, private val radius: Float): AttachViewBinder.AttachViewHolder(
            containerView) {
        init {
            containerView.apply {
                // Clipping to an outline lets the radius apply to children as well as the
                // background.
                clipToOutline = true
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        // The outline uses the measured size, so before the first measure it is a
                        // zero-sized rectangle.
                        runIfBothNotNull(view, outline) { v, o ->
                            o.setRoundRect(0, 0, v.measuredWidth, v.measuredHeight, radius)
                        }
                    }
                }
            }
        }
    }
}

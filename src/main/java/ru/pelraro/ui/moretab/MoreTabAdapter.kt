/*
 * Binds MoreTabListItem values to rows built in code: an image beside a vertical title and
 * description. setItems hands the list to ListAdapter, which diffs it against the previous list
 * with DIFF and updates only the rows that changed. Each bind sets the row's background, texts,
 * image and click action from the item at that position.
 */
package ru.pelraro.ui.moretab

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the items of the More tab (and the calls plate of the address book): an image, a title and
 * a description on the item's background; a click runs the item's action.
 */
class MoreTabAdapter(private val context: Context) :
    ListAdapter<MoreTabListItem, MoreTabAdapter.ItemHolder>(DIFF) {

    /**
     * submitList computes the diff off the main thread, so rows may update after this returns.
     */
    fun setItems(items: List<MoreTabListItem>) {
        submitList(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // The rows have no ids, padding or text styles. The image and texts keep their default
        // sizes.
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val image = ImageView(context)
        val texts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val title = TextView(context)
        val description = TextView(context)
        texts.addView(title)
        texts.addView(description)
        root.addView(image)
        root.addView(texts)
        return ItemHolder(root, image, title, description)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = getItem(position)
        // Every bound field is set again on each bind, because holders are reused across
        // positions.
        holder.itemView.setBackgroundResource(item.background)
        holder.image.setImageResource(item.imageRes)
        holder.title.text = item.title
        holder.description.text = item.description
        // Replaces the listener of a reused row, so a click runs the current item's action.
        holder.itemView.setOnClickListener { item.clickAction() }
    }

    class ItemHolder(
        root: LinearLayout,
        val image: ImageView,
        val title: TextView,
        val description: TextView
    ) : RecyclerView.ViewHolder(root)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<MoreTabListItem>() {
            // Items count as the same by title, so two items with equal titles are treated as one
            // row when changes are animated.
            override fun areItemsTheSame(oldItem: MoreTabListItem, newItem: MoreTabListItem): Boolean =
                oldItem.title == newItem.title

            // Compared with ==, which calls equals. When equals reports a difference, the row is
            // bound again.
            override fun areContentsTheSame(oldItem: MoreTabListItem, newItem: MoreTabListItem): Boolean =
                oldItem == newItem
        }
    }
}

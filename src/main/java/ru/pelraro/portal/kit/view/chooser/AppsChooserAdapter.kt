/*
 * Feeds the chooser RecyclerView from an AppsChooserItemsList of two headers and app rows, binding
 * each row by its item type. Toggle clicks and handle touches go out to the listeners. The
 * fragment then calls setAppChosen and the move methods, which reorder rows by adjacent swaps,
 * notify RecyclerView, and report moves through onAppMoved as app positions.
 */
package ru.pelraro.portal.kit.view.chooser

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.model.ChoosableApp

class AppsChooserAdapter(private val context: Context,
                         apps: List<ChoosableApp>,
                         private val actionListener: OnAppActionListener,
                         private val dragListener: StartDragListener)
    : RecyclerView.Adapter<AppsChooserViewHolder<*>>() {
    private val itemsList = AppsChooserItemsList(apps)

    override fun getItemViewType(position: Int): Int = itemsList.getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppsChooserViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        // View type 0 is AppItem; any other value, here only CategoryItem's 1, gets the category
        // layout.
        return if (viewType == 0) {
            val view = inflater.inflate(R.layout.apps_chooser_app_item, parent, false)
            createAppViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.apps_chooser_category_item, parent, false)
            CategoryViewHolder(view)
        }
    }

    override fun getItemCount(): Int = itemsList.size()

    override fun onBindViewHolder(holder: AppsChooserViewHolder<*>, position: Int) {
        val item = itemsList.getItem(position)
        when (item) {
            is AppItem -> (holder as AppViewHolder).bind(context, item)
            is CategoryItem -> (holder as CategoryViewHolder).bindCategory(context, item)
        }
    }

    fun setAppChosen(app: ChoosableApp) {
        val index = itemsList.indexOfAppId(app.appId)
        // The appId must be in the list; the item is changed in place and its row is refreshed.
        itemsList.getItem(index).isChosen = app.isChosen
        notifyItemChanged(index)

        // If the last header's empty flag flipped, that header row is rebound as well.
        if (itemsList.updateCategoryEmpty()) {
            notifyItemChanged(itemsList.findLastCategoryIndex())
        }
    }

    fun moveItem(from: Int, to: Int) {
        // Only a chosen, non-permanent app's slot can be a drop target; headers and other rows are
        // ignored.
        if (!isDraggable(itemsList.getItem(to))) return

        moveItem2(from, to)
    }

    fun moveToEnd(appId: String) {
        val from = itemsList.indexOfAppId(appId)
        val to = itemsList.size() - 1
        moveItem2(from, to)
    }

    fun moveToChosenEnd(appId: String) {
        val from = itemsList.indexOfAppId(appId)
        // Targeting the last header's index lands the app just above it, because the header shifts
        // down when the app comes from below: [H, A, H2, C] moving C from 3 to 2 gives [H, A, C,
        // H2].
        val to = itemsList.findLastCategoryIndex()
        moveItem2(from, to)
    }

    private fun moveItem2(from: Int, to: Int) {
        // Both app positions are taken before swapping. In that example, 3 gives 3-2=1 and 2 gives
        // 2-1=1, so crossing the header alone reports no move.
        val duration = itemsList.coerceDropPosition(from)
        val actualDropPosition = itemsList.coerceDropPosition(to)

        when {
            // Adjacent swaps shift each row in between by one, matching a single
            // notifyItemMoved(from, to).
            from < to -> {
                (from until to).forEach { position ->
                    itemsList.swapItems(position, position + 1)
                }
            }
            from >= to + 1 -> {
                (from downTo to + 1).forEach { position ->
                    itemsList.swapItems(position, position - 1)
                }
            }
        }

        notifyItemMoved(from, to)

        if (duration != actualDropPosition)
            actionListener.onAppMoved(duration, actualDropPosition)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createAppViewHolder(view: View): AppViewHolder {
        val holder = AppViewHolder(view)

        holder.toggler.setOnClickListener {
            // adapterPosition is read at click time; it is NO_POSITION (-1) for an unbound row, so
            // getItemOrNull gives null and the click is dropped.
            itemsList.getItemOrNull(holder.adapterPosition)?.let {
                actionListener.onAppClicked(it.appId)
            }
        }

        holder.reorderHandle.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    dragListener.onStartDrag(holder)
                }
            }
            // Returning false leaves the touch unconsumed.
            false
        }

        return holder
    }

    private fun isDraggable(item: AppsChooserItem) = item !is CategoryItem && item.isChosen && !item.isPermanent

    interface OnAppActionListener {
        fun onAppClicked(appId: String)

        fun onAppMoved(from: Int, to: Int)
    }
}

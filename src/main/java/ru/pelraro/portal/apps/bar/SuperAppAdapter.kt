/*
 * Backs the horizontal app bar list. It maps each SuperAppItem subtype to a view type, a layout
 * and a holder, and swaps in new item lists together with the active item. Item changes and
 * selection changes both go through dispatchItems. That method builds a SuperAppItemDiffCallback
 * from the current list and selection, then either dispatches a fine-grained diff when the size is
 * unchanged or does a full refresh when the size changed. The colors and fonts resolved at
 * construction go to every holder it creates, and updateColors changes the shared Configuration in
 * place.
 */
package ru.pelraro.portal.apps.bar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import ru.pelraro.portal.apps.bar.model.CustomTitleSuperAppItem
import ru.pelraro.portal.apps.bar.model.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.portal.kit.R

internal open class SuperAppAdapter(appContext: Context) : AbstractAdapter<SuperAppHolder<*>, SuperAppItem>() {

    private val activeColor = ContextCompat.getColor(appContext, R.color.super_app_bar_primary_light)
    private val deactivatedColor = ContextCompat.getColor(appContext, R.color.super_app_bar_secondary_light)

    /**
     * One instance is passed to every holder created below, so color changes mutate its fields
     * instead of replacing it.
     */
    private val config = Configuration(activeColor, deactivatedColor)
    private val primaryFont = ResourcesCompat.getFont(appContext, R.font.super_app_bar_primary)
    private val secondaryFont = ResourcesCompat.getFont(appContext, R.font.super_app_bar_secondary)

    fun updateColors(activeColor: Int, deactivatedColor: Int) {
        config.activeItemColor = activeColor
        config.deactivatedItemColor = deactivatedColor
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperAppHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        val layout = getLayoutRes(viewType)
        val itemView = inflater.inflate(layout, parent, false)
        return when (viewType) {
            VIEW_TYPE_CUSTOM_TITLE -> CustomTitleSuperAppHolder(itemView, config, primaryFont, secondaryFont)
            VIEW_TYPE_IMAGE -> ImageSuperAppHolder(itemView, config)
            else -> TitleSuperAppHolder(itemView, config, primaryFont, secondaryFont)
        }
    }

    /**
     * Copies the current list first, because dispatchItems ends by clearing this.items, which
     * would also empty the passed list if it were the same object.
     */
    open fun setActiveItem(newActiveItem: SuperAppItem) {
        val newItems = ArrayList(items)
        dispatchItems(newItems, newActiveItem)
    }

    open fun updateItems(newItems: List<SuperAppItem>, newActiveItem: SuperAppItem) {
        dispatchItems(newItems, newActiveItem)
    }

    override fun bindItem(holder: SuperAppHolder<*>, position: Int) {
        super.bindItem(holder, position)
        val item = getItem(position)
        when (holder) {
            is CustomTitleSuperAppHolder -> holder.bind(item as CustomTitleSuperAppItem)
            is TitleSuperAppHolder -> holder.bind(item as TitleSuperAppItem)
            is ImageSuperAppHolder -> holder.setItem(item as ImageSuperAppItem)
        }
    }

    private fun dispatchItems(items: List<SuperAppItem>, activeItem: SuperAppItem) {
        // The callback keeps a reference to this.items, not a copy, so the diff must be calculated
        // before replaceItems clears that list.
        val diffCallback = SuperAppItemDiffCallback(this.items, selectedItem, items, activeItem)
        if (diffCallback.hasSameSize()) {
            // same size: dispatch only the changed items
            val diffResult = DiffUtil.calculateDiff(diffCallback, false)
            // Items are replaced after the diff is computed but before it is dispatched, so
            // rebinding triggered by dispatchUpdatesTo reads the new list.
            replaceItems(activeItem, items)
            diffResult.dispatchUpdatesTo(this)
        } else {
            // size changed: invalidate all data
            replaceItems(activeItem, items)
            notifyDataSetChanged()
        }
    }

    private fun replaceItems(activeItem: SuperAppItem, items: List<SuperAppItem>) {
        selectedItem = activeItem
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so it compiles only while these three cases cover every
        // SuperAppItem subtype; the casts in bindItem rely on this mapping.
        return when (items[position]) {
            is CustomTitleSuperAppItem -> VIEW_TYPE_CUSTOM_TITLE
            is TitleSuperAppItem -> VIEW_TYPE_TITLE
            is ImageSuperAppItem -> VIEW_TYPE_IMAGE
        }
    }

    @LayoutRes
    private fun getLayoutRes(viewType: Int): Int {
        // Must agree with onCreateViewHolder: view type 0 (title) falls through to else in both.
        return when (viewType) {
            VIEW_TYPE_CUSTOM_TITLE -> R.layout.super_app_custom_title_item
            VIEW_TYPE_IMAGE -> R.layout.super_app_image_item
            else -> R.layout.super_app_title_item
        }
    }

    data class Configuration(var activeItemColor: Int,
                             var deactivatedItemColor: Int)

    open class SuperAppItemDiffCallback(
        private val oldItems: List<SuperAppItem>,
        private val oldSelectedItem: SuperAppItem?,
        private val newItems: List<SuperAppItem>,
        private val newSelectedItem: SuperAppItem?
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        fun hasSameSize(): Boolean = oldListSize == newListSize

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItemId = oldItems[oldItemPosition].itemId
            val newItemId = newItems[newItemPosition].itemId
            return oldItemId == newItemId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // Selection counts as content. When the active item moves from A to B and neither
            // item's fields change, A gives true == false and B gives false == true, so both are
            // rebound while the other items are not.
            val isOldItemSelected = oldItem == oldSelectedItem
            val isNewItemSelected = newItem == newSelectedItem

            return oldItem == newItem && isOldItemSelected == isNewItemSelected
        }
    }

    companion object {

        private const val VIEW_TYPE_TITLE = 0
        private const val VIEW_TYPE_CUSTOM_TITLE = 1
        private const val VIEW_TYPE_IMAGE = 2
    }
}

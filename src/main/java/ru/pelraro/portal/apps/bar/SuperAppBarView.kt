/*
 * Owns the bar's horizontal RecyclerView and keeps selection state on top of SuperAppAdapter.
 * Clicks on available items, navigation and state restore all reach setSelectedItem. That method
 * moves the isSelected flag from the old item to the new one and lets the adapter diff the change,
 * and a smooth scroll to the item follows. Unavailable items are only flashed as selected for a
 * second and reported to the presenter. attach must run before any call that scrolls, since
 * recycler is lateinit.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.apps.bar.presenter.SuperAppBarPresenter
import ru.pelraro.portal.kit.R
import ru.pelraro.ui.backdrop.interpolateArgb

internal class SuperAppBarView(appContext: Context) : SuperAppBarPresenter.View {

    private var presenter: SuperAppBarPresenter? = null
    /**
     * Set only in attach, so scrollToItem, and with it restoreState, selectItemById and clicks,
     * need attach to have run first.
     */
    private lateinit var recycler: RecyclerView

    private val context = appContext
    private val adapter = createAdapter()
    private val config = AppBarViewConfiguration(context, false)
    private val layoutManager = CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    private var defaultItem: SuperAppItem? = null
    private var selectedItem: SuperAppItem? = null
    private var savedItemId: String? = null

    fun setPresenter(presenter: SuperAppBarPresenter) {
        this.presenter = presenter
    }

    fun attach(rootView: ViewGroup, activity: Activity, savedInstanceState: Bundle?) {
        val inflater = activity.layoutInflater
        val view = inflater.inflate(R.layout.super_app_bar, rootView)

        adapter.setOnItemClickListener(onItemClickListener)
        recycler = view.findViewById(R.id.recycler)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
    }

    fun saveState(state: Bundle) {
        // Stores only the selected item's id, or null when nothing is selected, so restoreState
        // looks it up in whatever list the adapter holds at that time.
        state.putString(KEY_CURRENT_ITEM_ID, selectedItem?.itemId)
    }

    fun restoreState(state: Bundle) {
        savedItemId = state.getString(KEY_CURRENT_ITEM_ID)
        savedItemId?.let { itemId ->
            val savedItem = adapter.items.find { item -> item.itemId == itemId }
            // An id no longer in the list falls back to defaultItem; if that is null too, nothing
            // is selected.
            val item = savedItem ?: defaultItem
            if (item != null) {
                activateItem(item)
                scrollToItem(item)
            }
        }
    }

    override fun showItems(items: List<SuperAppItem>, activeItem: SuperAppItem) {
        adapter.updateItems(items, activeItem)
    }

    override fun showSelectedItem(activeItem: SuperAppItem) {
        selectedItem = activeItem
    }

    fun setThemeEnabled(isThemeOn: Boolean) {
        config.isThemeOn = isThemeOn
    }

    fun setScrollProgress(progress: Float) {
        // Progress blends the config's primary and secondary colors toward their inverses, and the
        // blended pair is pushed to the adapter, which refreshes all items.
        val activeColor = interpolateArgb(config.primaryColor, config.inversePrimaryColor, progress)
        val deactivatedColor = interpolateArgb(config.secondaryColor, config.inverseSecondaryColor, progress)
        adapter.updateColors(activeColor, deactivatedColor)
    }

    fun selectItemById(appId: String) {
        val destinationItem = adapter.items.find { item -> item.itemId == appId }
        if (destinationItem != null) {
            setSelectedItem(destinationItem)
            scrollToItem(destinationItem)
        }
    }

    fun clearSelection() {
        selectedItem?.isSelected = false
        // The position is looked up before selectedItem is nulled below, since the lookup matches
        // on its id.
        val position = adapter.items.indexOfFirst { item -> item.itemId == selectedItem?.itemId }
        if (position != -1) {
            adapter.notifyItemChanged(position)
        }
        selectedItem = null
    }

    private val onItemClickListener = object : OnItemClickListener<SuperAppHolder<*>> {
        override fun onItemClick(value: SuperAppHolder<*>, view: View) {
            when (value.itemViewType) {
                // The custom-title entry opens the chooser instead of becoming selected.
                VIEW_TYPE_CUSTOM_TITLE -> {
                    presenter?.openChooser()
                }
                else -> {
                    if (value.item.isAvailable) {
                        activateItem(value.item)
                        scrollToItem(value.item)
                    } else {
                        markHolderSelected(view, value)
                        notifyPresenter(value.item)
                    }
                }
            }
        }
    }

    private fun activateItem(item: SuperAppItem) {
        setSelectedItem(item)
        presenter?.notifyItemSelected(item)
    }

    private fun notifyPresenter(item: SuperAppItem) {
        presenter?.notifyItemSelected(item)
    }

    // highlights an unavailable item for a second
    private fun markHolderSelected(view: View, holder: SuperAppHolder<*>) {
        val item = holder.item
        item.isSelected = true
        adapter.notifyItemChanged(holder.layoutPosition)
        // The item is found again by id after the delay because the list may have been replaced
        // within that time; 1_000 is milliseconds.
        view.postDelayed({ deselectItem(item.itemId) }, 1_000)
    }

    private fun deselectItem(itemId: String) {
        val currentPosition = adapter.items.indexOfFirst { item -> item.itemId == itemId }
        if (currentPosition >= 0) {
            val item = adapter.items[currentPosition]
            // Skips items that became available in the meantime or are no longer flagged, so the
            // timer only clears its own highlight.
            if (item.isSelected && !item.isAvailable) {
                item.isSelected = false
                adapter.notifyItemChanged(currentPosition)
            }
        }
    }

    private fun setSelectedItem(item: SuperAppItem) {
        // The old flag is cleared before the new item is stored, so the previous selection loses
        // its highlight; the adapter then diffs against the new active item.
        selectedItem?.isSelected = false
        selectedItem = item
        selectedItem?.isSelected = true
        adapter.setActiveItem(item)
    }

    private fun createAdapter(): SuperAppAdapter {
        return SuperAppAdapter(context)
    }

    private fun scrollToItem(item: SuperAppItem?) {
        val position = adapter.items.indexOfFirst { adapterItem -> adapterItem.itemId == item?.itemId }
        if (position != -1) {
            recycler.smoothScrollToPosition(position)
        }
    }

    /**
     * Colors are resolved once at construction. Each getter picks light or dark by isThemeOn, and
     * each inverse getter picks the other one.
     */
    data class AppBarViewConfiguration (val context: Context,
                                        var isThemeOn: Boolean) {

        private val lightPrimaryColor = ContextCompat.getColor(context, R.color.super_app_bar_primary_light)
        private val lightSecondaryColor = ContextCompat.getColor(context, R.color.super_app_bar_secondary_light)

        private val darkPrimaryColor = ContextCompat.getColor(context, R.color.super_app_bar_primary_dark)
        private val darkSecondaryColor = ContextCompat.getColor(context, R.color.super_app_bar_secondary_dark)

        val primaryColor: Int
            get() = if (isThemeOn) lightPrimaryColor else darkPrimaryColor

        val inversePrimaryColor: Int
            get() = if (isThemeOn) darkPrimaryColor else lightPrimaryColor

        val secondaryColor: Int
            get() = if (isThemeOn) lightSecondaryColor else darkSecondaryColor

        val inverseSecondaryColor: Int
            get() = if (isThemeOn) darkSecondaryColor else lightSecondaryColor
    }

    private companion object {

        private const val KEY_CURRENT_ITEM_ID = "recycler_view_position_state"
        /**
         * Must equal the adapter's private VIEW_TYPE_CUSTOM_TITLE, which this class cannot
         * reference.
         */
        private const val VIEW_TYPE_CUSTOM_TITLE = 1
    }
}

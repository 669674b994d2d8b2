/*
 * Holds a copy of the bar items and pushes them to the view. updateItems replaces the list and,
 * when it is not empty, picks one selected item and shows it before showing the full list.
 * notifyItemSelected passes the item to the listener, if one was set. openChooser sends an
 * analytics event and navigates back.
 */
package ru.pelraro.portal.apps.bar.presenter

import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.apps.bar.SuperAppBar
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.navigation.portal.PortalNavController
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost

class SuperAppBarPresenterImpl(
        private val view: SuperAppBarPresenter.View,
        navHost: PortalNavHost
) : SuperAppBarPresenter {
    private val navController: PortalNavController = navHost.navController
    private val items: MutableList<SuperAppItem> = mutableListOf()
    /**
     * Stays null until setItemSelectedListener is called; selections made before that are dropped.
     */
    private var itemSelectedListener: SuperAppBar.ItemSelectedListener? = null

    override fun setItemSelectedListener(listener: SuperAppBar.ItemSelectedListener) {
        itemSelectedListener = listener
    }

    override fun notifyItemSelected(item: SuperAppItem) {
        itemSelectedListener?.onItemSelected(item)
    }

    override fun updateItems(
            items: List<SuperAppItem>,
            defaultItem: SuperAppItem?,
            fallbackItem: SuperAppItem?
    ) {
        // Only the elements are copied; the caller's list object is not kept, so later changes to
        // it do not reach this list.
        this.items.clear()
        this.items += items
        // With an empty list the view is not called and keeps showing its previous items.
        if (this.items.isNotEmpty()) {
            // Takes the first item flagged selected; if none is flagged, it uses fallbackItem, and
            // if that is also null, the first item. For example, [A, B(selected)] gives B, and [A,
            // B] with a null fallback gives A.
            val selectedItem = items.firstOrNull { it.isSelected } ?: fallbackItem ?: items.first()
            view.showSelectedItem(selectedItem)
            view.showItems(this.items, selectedItem)
        }
    }

    override fun openChooser() {
        Portal.getAnalytics("PortalApp")
                .send("ChooseAppsInToolbarClicked_Action")
        navController.goBack()
    }

}

/*
 * Fills an Android menu from an ActionMenu. Items without sub-items become plain menu items, and
 * items with sub-items become submenus whose children are added inside them. Each top-level icon
 * is resolved by mapping the action's name to a PredefinedMenuAction and asking it for the icon
 * from MenuActionIcons. The icon is then tinted with the given color.
 */
package ru.pelraro.ui.fragments

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Menu
import android.view.MenuItem
import ru.pelraro.logic.content.PredefinedMenuAction
import ru.pelraro.ui.fragments.mailbox.ActionMenu
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons

class ActionMenuInflater(private val menuActionIcons: MenuActionIcons) {

    fun inflate(actionMenu: ActionMenu, androidMenu: Menu, iconTintColor: Int) {
        for (item in actionMenu.items) {
            if (item.subItems.isEmpty()) {
                addSimpleItem(androidMenu, item, iconTintColor)
            } else {
                addSubMenuItem(androidMenu, item, iconTintColor)
            }
        }
    }

    private fun addSimpleItem(menu: Menu, item: ActionMenu.Item, iconTintColor: Int) {
        val menuItem = menu
            .add(MENU_GROUP_ID, item.id, MENU_ITEM_ORDER, item.action.titleResId)
            .setIcon(PredefinedMenuAction.valueOf(item.action.name).getIconResId(menuActionIcons))
        tintIcon(menuItem, iconTintColor)
        menuItem.setShowAsAction(toShowAsAction(item.visibilityType))
    }

    private fun addSubMenuItem(menu: Menu, item: ActionMenu.Item, iconTintColor: Int) {
        val menuItem = menu
            .addSubMenu(MENU_GROUP_ID, item.id, MENU_ITEM_ORDER, item.action.titleResId)
            .setIcon(PredefinedMenuAction.valueOf(item.action.name).getIconResId(menuActionIcons))
        // Removes the submenu header so no title is shown above its children.
        menuItem.clearHeader()
        tintIcon(menuItem.item, iconTintColor)
        menuItem.item.setShowAsAction(toShowAsAction(item.visibilityType))
        // Children get no setIcon call, so tinting them only acts if the item already has an icon.
        for (i in item.subItems) {
            val subMenuItem = menuItem
                .add(MENU_GROUP_ID, i.id, MENU_ITEM_ORDER, i.action.titleResId)
            tintIcon(subMenuItem, iconTintColor)
            subMenuItem.setShowAsAction(toShowAsAction(i.visibilityType))
        }
    }

    private fun tintIcon(menuItem: MenuItem, iconTintColor: Int) {
        menuItem.icon?.run {
            // mutate gives this item its own drawable state, so the color filter does not tint
            // other users of the same drawable resource.
            mutate()
            colorFilter = PorterDuffColorFilter(iconTintColor, PorterDuff.Mode.SRC_IN)
        }
    }

    private fun toShowAsAction(type: ActionMenu.VisibilityType): Int =
        when (type) {
            ActionMenu.VisibilityType.ALWAYS_SHOWN -> MenuItem.SHOW_AS_ACTION_ALWAYS
            ActionMenu.VisibilityType.IF_ROOM -> MenuItem.SHOW_AS_ACTION_IF_ROOM
            ActionMenu.VisibilityType.ALWAYS_HIDDEN -> MenuItem.SHOW_AS_ACTION_NEVER
        }

    companion object {
        /**
         * Every item uses group 0 and order 0, so items keep the order in which they are added.
         */
        private const val MENU_GROUP_ID = 0
        private const val MENU_ITEM_ORDER = 0
    }
}

/*
 * Holds a bar's menu as an ordered list of items, each with an id, an action, one level of
 * sub-items, a visibility and a callback.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * Defines menu's items logic and order
 */
data class ActionMenu(
    val items: List<Item>
) {

    data class Item(
        val id: Int,
        val action: Action,
        val subItems: List<Item>,
        val visibilityType: VisibilityType,
        val callback: () -> Unit
    )

    enum class VisibilityType {
        ALWAYS_SHOWN,
        IF_ROOM,
        ALWAYS_HIDDEN
    }

    data class Action(
        val name: String,
        @StringRes val titleResId: Int
    )

    /**
     * Checks each item and then its direct sub-items, in list order; the first id match runs its
     * callback and returns true, and no match returns false.
     */
    fun performAction(@IdRes itemId: Int): Boolean {
        items.forEach { item ->
            if (item.id == itemId) {
                item.callback()
                return true
            }
            item.subItems.forEach { subItem ->
                if (subItem.id == itemId) {
                    subItem.callback()
                    return true
                }
            }
        }
        return false
    }
}

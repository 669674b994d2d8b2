/*
 * Applies a Resolution to a Menu in place: disabled items are removed, and enabled ones get their
 * non-null show-as-action and title.
 */
package ru.pelraro.ui.fragments.mailbox.menu

import android.content.Context
import android.view.Menu

class ResolutionApplier(private val context: Context) {
    fun apply(menu: Menu, resolution: Resolution) {
        resolution.items.forEach { (id, info) ->
            if (info.isEnabled) {
                // An enabled id that is absent from the menu is silently skipped.
                menu.findItem(id)?.let { menuItem ->
                    info.action?.let { menuItem.setShowAsAction(it) }
                    info.title?.let { menuItem.setTitle(it) }
                }
            } else {
                // Removal is permanent for this Menu instance, so a later enabled Resolution
                // cannot bring the item back.
                menu.removeItem(id)
            }
        }
    }
}

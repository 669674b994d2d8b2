/*
 * Public contract of the app bar: callers supply items with the active and default item, drive its
 * colors by scroll progress and theme, attach it to a root view, persist its state and listen for
 * selected items.
 */
package ru.pelraro.portal.apps.bar

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import ru.pelraro.portal.apps.bar.model.SuperAppItem

interface SuperAppBar {

    fun setItems(items: List<SuperAppItem>, activeItem: SuperAppItem?, defaultItem: SuperAppItem?)

    fun clearSelection()

    fun setScrollProgress(progress: Float)

    fun setThemeEnabled(isThemeOn: Boolean)

    fun setItemSelectedListener(itemSelectedListener: ItemSelectedListener)

    fun attach(rootView: ViewGroup, activity: Activity, savedInstanceState: Bundle?)

    fun saveState(outState: Bundle)

    fun restoreState(savedInstanceState: Bundle)

    interface ItemSelectedListener {

        fun onItemSelected(item: SuperAppItem)
    }
}

/*
 * Concrete list row that creates its presenter from the factory and reuses labelsRes for both the
 * dialog items and the shown labels.
 */
package ru.pelraro.settings.items.list

import android.view.LayoutInflater
import ru.pelraro.settings.items.DialogProvider
import ru.pelraro.settings.items.ItemsPresenterFactory

class ListItemTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    dialogProvider: DialogProvider,
    private val titleRes: Int,
    private val valuesRes: Int,
    private val labelsRes: Int,
    prefKey: String,
    defaultValue: String
) : BaseListItemTile(
    layoutInflater = layoutInflater,
    dialogProvider = dialogProvider,
    titleRes = titleRes,
    valuesRes = valuesRes,
    // The dialog lists the same labels that the tile shows
    itemsRes = labelsRes,
    labelsRes = labelsRes,
    prefKey = prefKey,
    defaultValue = defaultValue
) {
    /**
     * Assigns the base class's lateinit presenter. The base init runs first, so nothing in the
     * base constructor may touch presenter. The presenter may call showValue at once, which relies
     * on descriptionView that the base has already set up.
     */
    init {
        presenter = presenterFactory.createListItemPresenter(this, prefKey, defaultValue)
    }
}

/*
 * Contract for one optional more tab entry: availability check and entry builder.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.ui.moretab.MoreTabListItem

interface Holder {
    fun isAvailable() : Boolean
    fun createItem() : MoreTabListItem
}

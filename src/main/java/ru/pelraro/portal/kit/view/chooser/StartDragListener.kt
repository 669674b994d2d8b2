/*
 * Callback that passes a RecyclerView row's holder to whatever code starts dragging it.
 */
package ru.pelraro.portal.kit.view.chooser

import androidx.recyclerview.widget.RecyclerView

fun interface StartDragListener {

    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}

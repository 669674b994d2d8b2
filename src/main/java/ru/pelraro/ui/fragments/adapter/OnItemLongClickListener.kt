/*
 * Callback for a long press that receives the pressed item and its view.
 */
package ru.pelraro.ui.fragments.adapter

import android.view.View

interface OnItemLongClickListener<V> {
    fun onItemLongClick(item: V, view: View)
}

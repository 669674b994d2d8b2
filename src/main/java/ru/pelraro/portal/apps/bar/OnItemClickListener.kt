/*
 * Item click callback; it is contravariant, so a listener for a supertype holder fits.
 */
package ru.pelraro.portal.apps.bar

import android.view.View

interface OnItemClickListener<in V> {
    fun onItemClick(holder: V, view: View)
}

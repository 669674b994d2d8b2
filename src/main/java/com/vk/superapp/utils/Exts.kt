/*
 * Calls action on each child of a ViewGroup, in index order.
 */
package com.vk.superapp.utils

import android.view.View
import android.view.ViewGroup

fun ViewGroup.forEachChild(action: (View) -> Unit) {
    // childCount is read once, when the range is built.
    for (i in 0 until this.childCount) {
        action(this.getChildAt(i))
    }
}

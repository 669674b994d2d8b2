/*
 * A single-method supplier of a CoordinatorLayout, possibly null, which a lambda can implement.
 */
package ru.pelraro.ui

import androidx.coordinatorlayout.widget.CoordinatorLayout

fun interface CoordinatorLayoutResolver {

    fun getCoordinatorLayout(): CoordinatorLayout?
}

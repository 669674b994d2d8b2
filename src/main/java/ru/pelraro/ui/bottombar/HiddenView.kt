/*
 * Show/hide contract; BottomBar implements it through HideViewDelegate.
 */
package ru.pelraro.ui.bottombar

interface HiddenView {

    fun show()

    fun hide()
}

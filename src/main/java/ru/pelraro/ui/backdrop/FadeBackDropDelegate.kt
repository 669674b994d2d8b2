/*
 * Fade source; FrontLayout calls setFade with the status bar inset height in pixels.
 */
package ru.pelraro.ui.backdrop

import android.view.View

interface FadeBackDropDelegate {
    fun getFadeProgress(): Float
    fun getFadeView(): View?
    fun setFade(offset: Float)
    fun reset()
    fun getFadeTop(): Int
    fun getFadeBottom(): Int
    fun getFadeHeight(): Int
}

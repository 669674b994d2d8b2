/*
 * Receives layout bounds and canvases from both FrontLayout and BackLayout for custom painting.
 */
package ru.pelraro.ui.backdrop

import android.graphics.Canvas

interface DrawingDelegate {
    fun onFrontLayout(left: Int, top: Int, right: Int, bottom: Int)
    fun onBackLayout(left: Int, top: Int, right: Int, bottom: Int)
    fun drawFront(canvas: Canvas)
    fun drawBack(canvas: Canvas)
}

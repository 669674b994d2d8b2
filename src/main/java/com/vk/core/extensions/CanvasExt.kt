/*
 * Runs drawing code and then restores the canvas to its previous save state.
 */
package com.vk.core.extensions

import android.graphics.Canvas

fun Canvas.inSave(block: Canvas.() -> Unit) {
    val prev = save()
    block(this)
    restoreToCount(prev)
}

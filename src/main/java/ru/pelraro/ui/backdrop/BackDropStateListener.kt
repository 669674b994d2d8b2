/*
 * Callbacks for slide offset, opening, closing and view progress changes.
 */
package ru.pelraro.ui.backdrop

import android.view.View

interface BackDropStateListener {
    fun onSlide(offset: Float)

    fun onOpened()

    fun onViewStateChanged(bottomSheet: View, progress: Int)

    fun onClosed()
}

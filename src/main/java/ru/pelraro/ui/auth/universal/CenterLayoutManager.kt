/*
 * LinearLayoutManager whose smooth scrolling brings the target item to the middle of the list
 * instead of the nearest edge. Each smoothScrollToPosition call creates a new CenterSmoothScroller
 * and gives it the target position.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val linearSmoothScroller = CenterSmoothScroller(recyclerView.context)
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }

    private class CenterSmoothScroller internal constructor(context: Context) :
            LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This returns milliseconds per pixel as 150 ms per inch divided by the screen
            // density; at 480 dpi that is 150 / 480 = 0.3125 ms per pixel.
            return 150f / displayMetrics.densityDpi
        }

        // Aligns the center of the target view with the center of the parent.
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // The result is the box center minus the view center, and snapPreference is ignored;
            // with box 0..1000 and view 100..300 it gives 500 - 200 = 300, which moves the view to
            // 400..600.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        companion object
    }
}

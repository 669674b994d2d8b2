/*
 * Tracks whether the bottom bar is shown by listening for its end states: onCollapsed sets the
 * flag to true and onExpanded sets it to false. The flag survives a Bundle save and restore. The
 * listener is added in init, so release is what stops the bar from holding this object.
 */
package ru.pelraro.portal.kit.bottombar

import android.os.Bundle
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottombar.BottomBar.CollapsingListener

internal class BottomBarStateTracker(
    private val bar: BottomBar
) : CollapsingListener {

    init {
        bar.addCollapsingListener(this)
    }

    companion object {

        private const val BOTTOM_BAR_KEY = "is_bottom_bar_shown"
    }

    private fun readBarShown(source: Bundle): Boolean {
        return source.getBoolean(BOTTOM_BAR_KEY)
    }

    private fun writeBarShown(destination: Bundle, barShown: Boolean) {
        destination.putBoolean(BOTTOM_BAR_KEY, barShown)
    }

    private var barShown = true

    val isBarShown: Boolean
        get() = barShown

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle leaves the bar shown, while a bundle without the key reads false from
        // getBoolean.
        barShown = savedInstanceState?.let(::readBarShown) ?: true
    }

    fun saveState(outState: Bundle) {
        writeBarShown(outState, barShown)
    }

    fun release() {
        bar.removeCollapsingListener(this)
    }

    override fun onCollapsed() {
        barShown = true
    }

    override fun onExpanded() {
        barShown = false
    }

    /**
     * Progress is ignored, since only the end states change the flag.
     */
    override fun onAnimationUpdate(percents: Float, animationType: AnimationType) {}
}

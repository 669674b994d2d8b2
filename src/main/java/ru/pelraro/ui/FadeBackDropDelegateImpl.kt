/*
 * Drives a backdrop fade on a FadableLayout found by id and cached once a lookup succeeds. setFade
 * stores an offset, applies a scaled version of it to the layout and fades the layout in, while
 * reset fades it out. The top and bottom bounds are the fixed offsets passed to the constructor.
 */
package ru.pelraro.ui

import android.app.Activity
import android.view.View
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.uikit.view.FadableLayout

open class FadeBackDropDelegateImpl(private val activity: Activity,
                                    private val layoutId: Int,
                                    private val minOffset: Int,
                                    private val maxOffset: Int) : FadeBackDropDelegate {

    /**
     * Starts at the platform status bar height in pixels until setFade replaces it. getFadeHeight
     * returns this value truncated to an integer.
     */
    private var offset: Float = activity.resources.getDimensionPixelSize(
            activity.resources.getIdentifier("status_bar_height", "dimen", "android")).toFloat()
    private var fadableLayout: FadableLayout? = null

    override fun getFadeView(): View? {
        return getFadableLayout()
    }

    open fun getFadableLayout(): FadableLayout? {
        if (fadableLayout == null) {
            fadableLayout = activity.findViewById(layoutId)
        }
        return fadableLayout
    }

    override fun getFadeProgress(): Float {
        // Example: an offset of 24 gives 2.8 × 24 = 67.2, which setFade truncates to 67.
        return FADE_PROGRESS_KOEFFICIENT * offset
    }

    override fun getFadeTop(): Int {
        return minOffset
    }

    override fun getFadeBottom(): Int {
        return maxOffset
    }

    override fun reset() {
        getFadableLayout()?.fadeOut()
    }

    override fun setFade(fade: Float) {
        offset = fade
        val layout = getFadableLayout()
        layout?.setFadeOffset(getFadeProgress().toInt())
        layout?.fadeIn()
    }

    override fun getFadeHeight(): Int {
        return offset.toInt()
    }

    companion object {

        private const val FADE_PROGRESS_KOEFFICIENT = 2.8f
    }
}

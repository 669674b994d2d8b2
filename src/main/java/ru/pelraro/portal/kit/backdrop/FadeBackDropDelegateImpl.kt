/*
 * Supplies the backdrop with fade colors and a fade view, and drives the offset of the fadable
 * layout. statusBarHeight starts as the platform status bar height in pixels, but setFade
 * overwrites it with the given progress. After the first setFade, getFadeHeight and
 * getFadeProgress therefore derive from the last progress. The layout is looked up lazily and
 * cached once found.
 */
package ru.pelraro.portal.kit.backdrop

import android.app.Activity
import android.view.View
import ru.pelraro.ui.backdrop.FadeBackDropDelegate
import ru.pelraro.uikit.view.FadableLayout

class FadeBackDropDelegateImpl constructor(
    private val activity: Activity,
    private val fadableLayoutId: Int,
    private val fadeTop: Int,
    private val fadeBottom: Int
) : FadeBackDropDelegate {

    override fun getFadeTop(): Int = fadeTop

    override fun getFadeBottom(): Int = fadeBottom

    private var fadableLayout: FadableLayout? = null

    override fun getFadeHeight(): Int =
        statusBarHeight.toInt()

    /**
     * Example: a value of 24 gives 67.2, which setFade truncates to an offset of 67.
     */
    override fun getFadeProgress(): Float =
        statusBarHeight * 2.8f

    private var statusBarHeight = activity.resources.getDimensionPixelSize(
            activity.resources.getIdentifier(STATUS_BAR_DIMEN_NAME, STATUS_BAR_HEIGHT_RES_TYPE, STATUS_BAR_HEIGHT_PACKAGE_NAME)
    ).toFloat()

    /**
     * The lookup is retried on each call while the view has not been found, and the result is
     * cached once it is.
     */
    fun getFadableLayout(): FadableLayout? {
        if (fadableLayout == null) {
            fadableLayout = activity.findViewById(fadableLayoutId)
        }
        return fadableLayout
    }

    override fun getFadeView(): View? {
        return getFadableLayout()
    }

    override fun setFade(progress: Float) {
        statusBarHeight = progress
        val layout = getFadableLayout()
        layout?.setFadeOffset(getFadeProgress().toInt())
        layout?.invalidateFade()
    }

    override fun reset() {
        getFadableLayout()?.reset()
    }

    companion object {
        private const val STATUS_BAR_DIMEN_NAME = "status_bar_height"
        private const val STATUS_BAR_HEIGHT_RES_TYPE = "dimen"
        private const val STATUS_BAR_HEIGHT_PACKAGE_NAME = "android"
    }
}

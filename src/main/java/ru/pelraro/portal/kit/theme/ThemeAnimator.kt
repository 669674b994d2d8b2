/*
 * Switches the screen between a custom-image theme and the default one. applyTheme either swaps
 * the image at once or posts a single main-thread update 600 ms later. It then pushes the on/off
 * flag to the backdrop, the internal listener and the host's listeners, refreshes the status bar
 * icons, and animates two colours between resource-defined endpoints. The themeOn flag drives
 * every step, including which way the colour pairs run. It survives recreation through saveState
 * and the constructor bundle. Only the newest delayed update is kept.
 */
package ru.pelraro.portal.kit.theme

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.theme.InternalThemeChangeListener
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.backdrop.interpolateArgb
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.util.DarkThemeUtils

class ThemeAnimator(
    private val activity: FragmentActivity,
    private val statusBarManager: StatusBarIconManager,
    private val backDropDelegate: BackDropDelegate,
    private val themeImageView: ThemeImageView,
    bundle: Bundle?,
    private val forceDark: Boolean,
    private val navigator: BottomSheetNavigator,
    private val internalThemeChangeListener: InternalThemeChangeListener,
    private val appHost: InternalAppHost
) {
    companion object {
        private const val EXTRA_IS_THEME_ON = "extra_is_theme_on"
        private const val ANIMATION_DELAY = 600L
    }

    /**
     * Non-null while a delayed switch is queued; this also pushes a custom theme onto the delayed
     * path instead of the immediate swap.
     */
    private var pendingUpdate: Runnable? = null

    private val handler = Handler(Looper.getMainLooper())

    private var themeOn = false
    /**
     * Governs the immediate custom-theme swap. When true, the swap only refreshes the status bar.
     * When false, it notifies listeners, jumps the colours to their end values, and then sets the
     * flag to true.
     */
    private var firstUpdate = false

    /**
     * The A colours pair with the B colours below; getColorPairs runs A to B when the theme is on
     * and B to A when it is off.
     */
    private var primaryColorA: Int = Color.TRANSPARENT
    private var secondaryColorA: Int = Color.TRANSPARENT

    private var primaryColorB: Int = Color.TRANSPARENT
    private var secondaryColorB: Int = Color.TRANSPARENT

    init {
        // Read before restoreState, so it reflects only whether saved state existed.
        firstUpdate = bundle == null
        restoreState(bundle)
        primaryColorA = activity.resources.getColor(R.color.e)
        secondaryColorA = activity.resources.getColor(R.color.g)
        primaryColorB = activity.resources.getColor(R.color.f)
        secondaryColorB = activity.resources.getColor(R.color.h)
    }

    fun applyTheme(themeBean: ThemeBean) {
        val themeListeners = appHost.getThemeChangeListeners()
        when (themeBean) {
            is CustomTheme -> {
                // When a custom theme is already on and no delayed update is pending, the image is
                // swapped at once and nothing delayed is posted.
                if (themeOn && pendingUpdate == null) {
                    themeImageView.cancelAnimations()
                    themeImageView.setImageWithTransition(themeBean.drawable, firstUpdate)

                    if (firstUpdate) {
                        updateStatusBar()
                    } else {
                        notifyListeners(themeListeners)
                        animateColors(themeListeners)
                        firstUpdate = true
                    }

                    return
                }

                // Cancelling the queued runnable ensures only the latest theme lands. Example:
                // Default then Custom within 600 ms cancels the first post, and only the custom
                // update runs.
                pendingUpdate?.let { handler.removeCallbacks(it) }
                themeOn = true
            }
            is DefaultTheme -> {
                // The status bar is refreshed even when the theme is already off; returning
                // afterwards avoids queuing an update that would change nothing.
                updateStatusBar()
                if (!themeOn) {
                    return
                }
                themeImageView.cancelAnimations()
                pendingUpdate?.let { handler.removeCallbacks(it) }
                themeOn = false
            }
        }

        // Clears pendingUpdate first so the next applyTheme can take the immediate path again.
        val r = Runnable {
            pendingUpdate = null
            themeImageView.cancelAnimations()
            notifyListeners(themeListeners)
            themeImageView.setImageWithTransition(themeBean.drawable, true)

            startAnimation(themeListeners)
        }

        handler.postDelayed(r, ANIMATION_DELAY)
        pendingUpdate = r
    }

    private fun animateColors(themeListeners: MutableList<ThemeChangeListener>) {
        // Alpha 1 jumps straight to the end colours with no animation.
        interpolateColors(getColorPairs(), 1.0f, themeListeners)
    }

    private fun notifyListeners(themeListeners: CopyOnWriteArrayList<ThemeChangeListener>) {
        // Order: backdrop, then internal listener, then host listeners, then status bar.
        backDropDelegate.setStatusBarEnabled(themeOn)
        internalThemeChangeListener.onDarkModeChanged(themeOn)
        themeListeners.forEach {
            it.onDarkModeChanged(themeOn)
        }
        updateStatusBar()
    }

    private fun updateStatusBar() {
        // When backdrop state is 3, icons follow only the system dark theme. Otherwise && binds
        // before ||, so icons are light if the theme is on, or if the system is dark and forceDark
        // is false.
        val lightIcons = if (backDropDelegate.state == 3) {
            DarkThemeUtils.isDarkTheme(activity)
        } else {
            themeOn || DarkThemeUtils.isDarkTheme(activity) && !forceDark
        }

        // While either drawer fragment is present, the value is saved instead of applied.
        if (navigator.hasFragment("account_drawer") || navigator.hasFragment("folders_drawer")) {
            statusBarManager.saveLightIcons("backdrop", lightIcons)
        } else {
            statusBarManager.setLightIcons("backdrop", lightIcons)
        }
    }

    private fun startAnimation(themeListeners: CopyOnWriteArrayList<ThemeChangeListener>) {
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        // Pairs are captured once, so a themeOn change mid-animation does not reverse the running
        // animation.
        val colorPairs = getColorPairs()
        valueAnimator.addUpdateListener {
            valueAnimator.interpolator = AccelerateInterpolator()
            val alpha = it.animatedValue as Float
            interpolateColors(colorPairs, alpha, themeListeners)
        }
        valueAnimator.start()
    }

    private fun interpolateColors(
        colorPairs: List<Pair<Int, Int>>,
        alpha: Float,
        themeListener: List<ThemeChangeListener>
    ) {
        // Requires exactly the two pairs from getColorPairs: index 0 is primary and index 1 is
        // secondary.
        val primaryColor = interpolateArgb(colorPairs[0].first, colorPairs[0].second, alpha)
        val secondaryColor = interpolateArgb(colorPairs[1].first, colorPairs[1].second, alpha)

        // The internal listener receives the raw fraction, while host listeners receive the
        // blended colours.
        internalThemeChangeListener.onAlphaChanged(alpha)
        themeListener.forEach { themeChangeListener ->
            themeChangeListener.onColorsChanged(
                primaryColor, secondaryColor
            )
        }
    }

    private fun getColorPairs(): List<Pair<Int, Int>> {
        return if (themeOn) {
            listOf(
                Pair(primaryColorA, primaryColorB),
                Pair(secondaryColorA, secondaryColorB)
            )
        } else {
            listOf(
                Pair(primaryColorB, primaryColorA),
                Pair(secondaryColorB, secondaryColorA)
            )
        }
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(EXTRA_IS_THEME_ON, themeOn)
    }

    private fun restoreState(savedState: Bundle?) {
        // A missing bundle or key yields false.
        themeOn = savedState?.getBoolean(EXTRA_IS_THEME_ON) ?: false
    }

    /**
     * A new listener immediately gets the current mode and end colours; null is ignored.
     */
    fun addThemeListener(listener: ThemeChangeListener?) {
        listener?.let {
            it.onDarkModeChanged(themeOn)
            animateColors(mutableListOf(it))
        }
    }

}

/*
 * Themes the toolbar by switching the header image and fading the title, spinner icon and search
 * icon from their current colors to new target colors. `updateTheme` looks at the bean type and
 * `themeOn` and either acts at once or posts a runnable to the main looper that runs 600 ms later.
 * A newer request removes the pending runnable first. `refreshThemeState` pushes `themeOn` into
 * the configuration before the targets are read back from it, so it must run before any coloring.
 * Only `themeOn` survives recreation, through `saveState` and `restoreState`.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.theme.CustomTheme
import ru.pelraro.portal.kit.theme.DefaultTheme
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.navigation.DrawerDelegate
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.interpolateColor

@LogConfig(logLevel = Level.D, logTag = "ThemeToolbarAnimator")
class ThemeToolbarAnimator(
    private val activity: FragmentActivity,
    private val statusBarManager: StatusBarIconManager,
    private val configuration: ThemeToolbarConfiguration,
    private val themeImageView: ThemeImageView,
    val actionBar: ActionBar,
    private val toolbarManager: ToolbarManager,
    private var headerUpdated: Boolean,
    private val forceDarkIcons: Boolean,
    private val drawerDelegate: DrawerDelegate,
    bean: ThemeBean?,
    private var themeOn: Boolean
) {

    companion object {
        private val logger = Log.getLog(ThemeToolbarAnimator::class.java)
    }

    /**
     * These are the colors the views show now. They are the start point of every fade, and each is
     * set to its target when a fade ends or colors are applied directly.
     */
    private var animatedTextColor = 0
    private var animatedSpinnerColor = 0
    private var animatedSearchColor = 0

    /**
     * Targets are read from the configuration only after `setThemeEnabled`, so they match the
     * current `themeOn`.
     */
    private var targetSpinnerColor: Int
    private var targetTextColor: Int
    private var targetSearchColor: Int

    private var backDropDelegate: BackDropDelegate? = null

    /**
     * Starting equal to the animated colors means a fade changes nothing until `refreshThemeState`
     * runs. With an initial drawable, the image is set without transition and the colors jump
     * straight to their targets.
     */
    init {
        animatedTextColor = configuration.textColor
        animatedSpinnerColor = configuration.spinnerIconColor
        animatedSearchColor = configuration.searchIconColor

        targetTextColor = animatedTextColor
        targetSpinnerColor = animatedSpinnerColor
        targetSearchColor = animatedSearchColor
        if (bean?.drawable != null) {
            refreshThemeState()
            themeImageView.setImageWithTransition(bean.drawable, false)
            applyThemeColors()
        }
    }

    fun setBackDropDelegate(backDropDelegate: BackDropDelegate?) {
        this.backDropDelegate = backDropDelegate
    }

    /**
     * A non-null value means a change is scheduled and has not run yet. `run()` clears it, so a
     * later `CustomTheme` call while `themeOn` is true takes the immediate path.
     */
    private var updateRunnable: Runnable? = null

    private val handler = Handler(Looper.getMainLooper())

    fun updateTheme(bean: ThemeBean) {
        logger.d("updateTheme requested")
        if (bean is DefaultTheme) {
            // Turning the theme off falls through to schedule the delayed refresh, with `themeOn`
            // already false when it runs.
            if (themeOn) {
                logger.d("updateTheme with DEFAULT state - stop animation")
                updateStatusBarIcons()
                themeImageView.cancelAnimations()
                if (updateRunnable != null) {
                    handler.removeCallbacks(updateRunnable!!)
                }
                themeOn = false
            } else {
                updateStatusBarIcons()
                return
            }
        } else if (bean is CustomTheme) {
            // Theme already on with nothing pending: the image is replaced at once, with a
            // transition only if the header was already updated. The first such call also
            // recomputes and applies the colors and sets `headerUpdated`.
            if (themeOn && updateRunnable == null) {
                logger.d("updateTheme with CUSTOM state - stop animation")
                themeImageView.cancelAnimations()
                themeImageView.setImageWithTransition(bean.drawable, headerUpdated)
                if (!headerUpdated) {
                    logger.d("update header on rotation")
                    refreshThemeState()
                    updateStatusBarIcons()
                    applyThemeColors()
                    headerUpdated = true
                } else {
                    updateStatusBarIcons()
                }
                return
            } else {
                // Turning the theme on, or replacing a pending custom update, removes the old
                // runnable so only the latest bean is applied.
                updateRunnable?.let { handler.removeCallbacks(it) }
                themeOn = true
            }
        }
        // Any bean reaching this point is applied after 600 ms. That includes a type that is
        // neither default nor custom, which leaves `themeOn` unchanged.
        updateRunnable = object : Runnable {
            override fun run() {
                updateRunnable = null
                logger.d("Is ThemeOn: $themeOn")
                themeImageView.cancelAnimations()
                refreshThemeState()
                themeImageView.setImageWithTransition(bean.drawable, true)

                // The fade starts only once the custom view is laid out. Otherwise a one-shot
                // listener removes itself on the first layout change and starts the fade then.
                actionBar.customView?.let { customView ->
                    if (ViewCompat.isLaidOut(customView) && !customView.isLayoutRequested) {
                        val textView = findTitleView(customView)
                        val spinnerIcon = customView.findViewById<ImageView>(R.id.spinner_icon)
                        val searchIcon = customView.findViewById<ImageView>(R.id.icon_search)
                        startAnimation(textView, spinnerIcon, searchIcon)
                    } else {
                        customView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                val textView = findTitleView(v)
                                val spinnerIcon = v.findViewById<ImageView>(R.id.spinner_icon)
                                val searchIcon = v.findViewById<ImageView>(R.id.icon_search)
                                startAnimation(textView, spinnerIcon, searchIcon)
                            }
                        })
                    }
                }
            }
        }
        handler.postDelayed(updateRunnable!!, 600)
    }

    /**
     * Applies the targets with no animation and syncs the animated colors, using the same laid-out
     * check as `updateTheme`.
     */
    private fun applyThemeColors() {
        actionBar.customView?.let { customView ->
            if (ViewCompat.isLaidOut(customView) && !customView.isLayoutRequested) {
                val textView = findTitleView(customView)
                textView?.setTextColor(targetTextColor)
                val searchIcon = customView.findViewById<ImageView>(R.id.icon_search)
                searchIcon?.setColorFilter(targetSearchColor)
                val spinnerIcon = customView.findViewById<ImageView>(R.id.spinner_icon)
                spinnerIcon?.setColorFilter(targetSpinnerColor)
                animatedTextColor = targetTextColor
                animatedSearchColor = targetSearchColor
                animatedSpinnerColor = targetSpinnerColor
            } else {
                customView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        val textView = findTitleView(v)
                        textView?.setTextColor(targetTextColor)
                        val searchIcon = v.findViewById<ImageView>(R.id.icon_search)
                        searchIcon?.setColorFilter(targetSearchColor)
                        val spinnerIcon = v.findViewById<ImageView>(R.id.spinner_icon)
                        spinnerIcon?.setColorFilter(targetSpinnerColor)
                        animatedTextColor = targetTextColor
                        animatedSearchColor = targetSearchColor
                        animatedSpinnerColor = targetSpinnerColor
                    }
                })
            }
        }
    }

    /**
     * If the custom view contains a `Spinner`, the title is `folder_name` inside the spinner's
     * selected item. Otherwise it is `toolbar_folder_name`.
     */
    private fun findTitleView(view: View): TextView? {
        val spinner = view.findViewById<android.widget.Spinner>(R.id.spinner)
        return if (spinner != null) {
            spinner.selectedView.findViewById<TextView>(R.id.folder_name)
        } else {
            view.findViewById<TextView>(R.id.toolbar_folder_name)
        }
    }

    /**
     * Order matters: the configuration and backdrop get `themeOn` first, then the resulting colors
     * become targets, then the toolbar is set up again and the icons are updated.
     */
    private fun refreshThemeState() {
        configuration.setThemeEnabled(themeOn)
        backDropDelegate?.setStatusBarEnabled(themeOn)
        targetTextColor = configuration.textColor
        targetSpinnerColor = configuration.spinnerIconColor
        targetSearchColor = configuration.searchIconColor
        toolbarManager.setUp()
        updateStatusBarIcons()
    }

    private fun updateStatusBarIcons() {
        // in backdrop state 3 the icons follow the system dark theme only
        val lightIcon = if (backDropDelegate?.state == 3) {
            DarkThemeUtils.isDarkThemeEnabled(activity)
        } else {
            (themeOn || DarkThemeUtils.isDarkThemeEnabled(activity) && !forceDarkIcons)
        }

        // While the drawer is open or sliding, the value goes to `saveLightIcons` under the
        // "backdrop" key instead of `setLightIcons`.
        if (drawerDelegate.isDrawerOpened() || drawerDelegate.isDrawerSliding()) {
            statusBarManager.saveLightIcons("backdrop", lightIcon)
        } else {
            statusBarManager.setLightIcons("backdrop", lightIcon)
        }
    }

    /**
     * Each frame mixes the animated color toward the target by the animated fraction, from 0 to 1.
     * The end callback makes the targets the start point for the next fade.
     */
    private fun startAnimation(
        titleView: TextView?,
        spinnerView: ImageView?,
        searchView: ImageView
    ) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { valueAnimator ->
            animator.interpolator = AccelerateInterpolator()
            val animatedFraction = valueAnimator.animatedValue as Float
            titleView?.setTextColor(interpolateColor(animatedTextColor, targetTextColor, 0f, 1f, animatedFraction))
            searchView.setColorFilter(interpolateColor(animatedSearchColor, targetSearchColor, 0f, 1f, animatedFraction))
            spinnerView?.setColorFilter(interpolateColor(animatedSpinnerColor, targetSpinnerColor, 0f, 1f, animatedFraction))
        }
        animator.doOnEnd {
            animatedTextColor = targetTextColor
            animatedSearchColor = targetSearchColor
            animatedSpinnerColor = targetSpinnerColor
        }
        animator.start()
    }

    /**
     * Only `themeOn` is stored. `headerUpdated` and the colors are not.
     */
    fun saveState(outState: Bundle) {
        outState.putBoolean("extra_is_theme_on", themeOn)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle or a missing key both give false, so the theme starts off.
        themeOn = savedInstanceState?.getBoolean("extra_is_theme_on") ?: false
    }
}

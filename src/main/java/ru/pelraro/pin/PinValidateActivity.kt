/*
 * Hosts PIN validation. The layout is drawn behind the navigation bar, gets a gradient background,
 * and offsets the forgot-PIN link and the snackbar area by the system insets. The snackbar calls
 * from its base are forwarded to a SnackbarUpdaterImpl bound to the coordinator layout. On first
 * creation it shows the overflow-error fragment when a PIN timeout is active, and otherwise
 * whichever fragment PinValidateFragmentFactory chooses.
 */
package ru.pelraro.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.uikit.drawable.GradientBackground
import ru.pelraro.uikit.snackbar.SnackbarParams
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.NavigationBarUtils
import ru.pelraro.utils.addSystemWindowInsetToMargin

@LogConfig(logTag = "PinValidateActivity", logLevel = Level.D)
class PinValidateActivity : PinBaseActivity() {
    private var snackbarUpdater: SnackbarUpdaterImpl? = null
    private var forgotView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_validate_activity)
        val decor = window.decorView
        // Lets the content extend under the navigation bar, which is why insets are added to
        // margins below.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        decor.systemUiVisibility = uiOptions
        forgotView = findViewById(R.id.forgot_pin)
        forgotView?.addSystemWindowInsetToMargin(applyBottom = true)
        findViewById<View>(R.id.picture_background).background = GradientBackground(this).buildDrawable()
        StatusBarUtils.applyStatusBarColor(this, 0)
        NavigationBarUtils.applyNavigationBarColor(this, 0)
        initForgotClickListener()
        val coordinatorLayout = findViewById<CoordinatorLayout?>(R.id.coordinator_layout)
        coordinatorLayout?.addSystemWindowInsetToMargin(applyBottom = true)
        snackbarUpdater = SnackbarUpdaterImpl(
            coordinatorLayout,
            LayoutInflater.from(this),
            this, null
        )
        // After recreation the FragmentManager restores the previous fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            if (this.hasPinTimeout()) {
                addFragment(R.id.fragment_container, ValidatePinOverflowErrorFragment())
            } else {
                addFragment(
                    R.id.fragment_container,
                    PinValidateFragmentFactory(dataRepository).createFragment()
                )
            }
        }
    }

    /**
     * INVISIBLE keeps the link's space, so the layout does not shift while loading.
     */
    override fun setLoadingVisible(visible: Boolean) {
        forgotView?.visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    private fun initForgotClickListener() {
        findViewById<View>(R.id.forgot_pin).setOnClickListener(ForgotClickListener())
    }

    override fun onStart() {
        super.onStart()
        updateOrientation()
    }

    override fun isDuplicate(params: SnackbarParams): Boolean {
        // Returns false when no updater was created.
        return snackbarUpdater?.isDuplicate(params) ?: false
    }

    override fun enqueue(params: SnackbarParams) {
        snackbarUpdater?.enqueue(params)
    }

    override fun update(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater?.update(oldState, newState)
    }

    /**
     * An inner class so it can call the activity's showLogoutAllDialog.
     */
    private inner class ForgotClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            showLogoutAllDialog()
        }
    }
}

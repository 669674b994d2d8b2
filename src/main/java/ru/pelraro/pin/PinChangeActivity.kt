/*
 * Hosts the set-PIN and validate-PIN flows on one edge-to-edge screen with a transparent toolbar,
 * status bar and navigation bar. The intent action picks the first fragment: a set-PIN screen, the
 * overflow error screen when a timeout is stored, or a validate screen built by a factory from the
 * repository. Snackbar requests go to a SnackbarUpdaterImpl created in onCreate, and orientation
 * is applied again on each start.
 */
package ru.pelraro.pin

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.uikit.drawable.GradientBackground
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.uikit.snackbar.SnackbarParams
import ru.pelraro.uikit.snackbar.SnackbarUpdaterImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.NavigationBarUtils

@LogConfig(logLevel = Level.D, logTag = "PinChangeActivity")
class PinChangeActivity : PinBaseActivity() {
    /**
     * Assigned in onCreate; the snackbar overrides touch it, so they throw if called before then.
     */
    private lateinit var snackbarUpdater: SnackbarUpdaterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_change)
        // Content lays out under the navigation bar; initToolbar adds the top inset back as a
        // toolbar margin.
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        initToolbar()

        findViewById<View>(R.id.picture_background).background = GradientBackground(this).buildDrawable()
        StatusBarUtils.applyStatusBarColor(this, Color.TRANSPARENT)
        NavigationBarUtils.setNavigationBarColor(this, Color.TRANSPARENT)
        snackbarUpdater = SnackbarUpdaterImpl(
                findViewById<View>(R.id.snackbar_container) as ViewGroup,
                LayoutInflater.from(this), this, null
        )
        // Only on a fresh start: after recreation the FragmentManager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {

            // Any other or missing action adds no fragment, which leaves the container empty.
            when (intent.action) {
                "action_set_pin" -> addFragment(R.id.fragment_container, SetPinFragment())
                "action_validate_pin" -> {
                    // A positive stored lockExpiry shows the overflow error screen instead of
                    // validation, after flush is called on the located ErrorReporter.
                    if (hasPinTimeout()) {
                        Locator.from(this).locate(ErrorReporter::class.java).flush()

                        addFragment(R.id.fragment_container, ValidatePinOverflowErrorFragment())
                    } else {
                        val factory = PinValidateFragmentFactory(dataRepository)
                        addFragment(R.id.fragment_container, factory.createFragment())
                    }
                }
            }
        }
    }

    /**
     * Shows the params right away and returns true for every input.
     */
    override fun isDuplicate(snackbarParams: SnackbarParams): Boolean {
        snackbarUpdater.show(snackbarParams)
        return true
    }

    override fun enqueue(snackbarParams: SnackbarParams) = snackbarUpdater.enqueue(snackbarParams)

    override fun update(oldParams: SnackbarParams, newParams: SnackbarParams) =
            snackbarUpdater.update(oldParams, newParams)

    /**
     * Runs on every start, so a stored orientation changed elsewhere is picked up when the screen
     * comes back.
     */
    override fun onStart() {
        super.onStart()
        updateOrientation()
    }

    fun initToolbar() {
        val statusBar = findViewById<Toolbar>(R.id.toolbar)
        // The left, top and right system insets become toolbar margins, which push it below the
        // transparent status bar; the bottom margin stays 0 and the insets are returned as
        // received.
        statusBar.setOnApplyWindowInsetsListener { _, insets ->
            val statusBarParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                setMargins(
                        insets.systemWindowInsetLeft,
                        insets.systemWindowInsetTop,
                        insets.systemWindowInsetRight,
                        0
                )
            }
            statusBar.layoutParams = statusBarParams
            insets
        }
        // EXTRA_TITLE carries a string resource id; without it the sentinel gives an empty title.
        val extraTitleRes = intent.getIntExtra(EXTRA_TITLE, EXTRA_TITLE_NOT_FOUND)
        statusBar.title = if (extraTitleRes != EXTRA_TITLE_NOT_FOUND) getString(extraTitleRes) else ""
        statusBar.setBackgroundColor(Color.TRANSPARENT)
        statusBar.setNavigationOnClickListener { finish() }
        setSupportActionBar(statusBar)
    }

    companion object {
        const val EXTRA_TITLE = "pin_change_extra_key_title"
        /**
         * Negative, so it cannot match a real resource id.
         */
        const val EXTRA_TITLE_NOT_FOUND = -100
    }
}

/*
 * Base for PIN screens: swaps PinFragmentBase screens in and out of a container, each tagged with
 * its screen tag, and offers a logout-all confirmation dialog whose confirm button finishes the
 * activity with a fixed result code. Subclasses call updateOrientation and hasPinTimeout, and both
 * read the repository fetched from the app-level PinComponent.
 */
package ru.pelraro.pin

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import ru.pelraro.march.pechkin.injectApp
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.uikit.snackbar.SnackbarUpdater
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PinBaseActivity")
abstract class PinBaseActivity : AppCompatActivity(), PinActivityInterface, SetFragmentInterface, SnackbarUpdater {

    /**
     * Replaces the current fragment with a fade, so one PIN screen shows at a time; commit runs on
     * a later main-loop pass, not immediately.
     */
    override fun onFragmentSelected(fragment: PinFragmentBase) {
        supportFragmentManager.beginTransaction().apply {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            replace(R.id.fragment_container, fragment, fragment.getScreenTag())
        }.commit()
    }

    /**
     * The getter calls injectApp on every read, and nothing is stored in the activity.
     */
    protected val dataRepository: PinDataRepository
        get() = injectApp(application, PinComponent::class, PinComponent::dataRepository)

    protected fun addFragment(@IdRes container: Int, fragment: PinFragmentBase) {
        supportFragmentManager.beginTransaction().apply {
            add(container, fragment, fragment.getScreenTag())
        }.commit()
    }

    override fun setLoadingVisible(visible: Boolean) = Unit

    /**
     * Cancel only dismisses the dialog, while confirm sets the result and finishes.
     */
    override fun showLogoutAllDialog() {
        AlertDialog.Builder(this)
                .create()
                .apply {
                    setTitle(R.string.logout_all_dialog_title)
                    setMessage(resources.getString(R.string.logout_all_dialog_message))
                    setButton(
                            DialogInterface.BUTTON_POSITIVE,
                            resources.getString(R.string.logout_all_dialog_confirm)
                    ) { _, _ -> finishActivity() }
                    setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            resources.getString(R.string.cancel)
                    ) { dialog, _ -> dialog.cancel() }
                }.show()
    }

    /**
     * If the resource flag is true, the repository's stored orientation is applied; otherwise
     * portrait is forced.
     */
    protected fun updateOrientation() {
        requestedOrientation = if (isOrientationLocked()) {
            dataRepository.orientation
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun isOrientationLocked(): Boolean = resources.getBoolean(R.bool.pin_use_saved_orientation)

    private fun finishActivity() {
        // Result code reported when the user confirms the logout dialog
        setResult(7629)
        finish()
    }

    /**
     * Only the sign matters: a positive lockExpiry counts as a timeout, and zero or negative does
     * not.
     */
    protected fun hasPinTimeout() = dataRepository.lockExpiry > 0

    companion object
}

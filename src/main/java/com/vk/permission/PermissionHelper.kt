/*
 * checkAndRequestPermissionsWithCallback answers at once when nothing is missing, or when the
 * activity cannot host a fragment. Otherwise it may show a rationale first and then add a headless
 * RequestFragment that carries the callbacks. That fragment asks the system, removes itself when
 * the answer arrives, and checks the real grant state again. It then calls the positive callback,
 * offers the app settings, or calls the negative callback. The callbacks live only in the
 * fragment's field and are not kept anywhere else.
 */
package com.vk.permission

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Checks runtime permissions and asks the user for the missing ones, then runs the callback that
 * fits the answer.
 */
object PermissionHelper {

    /**
     * Both entries are checked, so allPermissionGranted is true only when fine and coarse location
     * are both granted.
     */
    val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    val cameraReadPermissions = arrayOf(Manifest.permission.CAMERA)

    private const val REQUEST_TAG = "vk_permission_request"

    /**
     * This is true for an empty array.
     */
    fun allPermissionGranted(context: Context, permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * onGranted runs at once when everything is granted already. Otherwise the user is asked,
     * after the rationale text when the system advises one; onDenied gets the permissions left
     * denied. Permissions refused for good lead to the settings text, with a way to the app's
     * settings. Asking needs a FragmentActivity: any other activity gets onDenied.
     */
    fun checkAndRequestPermissionsWithCallback(
        activity: Activity,
        permissions: Array<String>,
        @StringRes rationaleResId: Int,
        @StringRes rationaleSettingsResId: Int,
        onGranted: (() -> Unit)?,
        onDenied: ((List<String>) -> Unit)?
    ) {
        if (allPermissionGranted(activity, permissions)) {
            onGranted?.invoke()
            return
        }
        if (activity !is FragmentActivity) {
            // Each permission is checked on its own, so the list holds only the missing ones.
            onDenied?.invoke(permissions.filter { !allPermissionGranted(activity, arrayOf(it)) })
            return
        }
        val callbacks = PermissionCallbacks(permissions, onGranted, onDenied, rationaleSettingsResId)
        // The request is wrapped in a lambda so it can run either right away or from the rationale
        // dialog's OK button.
        val request = { RequestFragment.request(activity, callbacks) }
        if (permissions.any { activity.shouldShowRequestPermissionRationale(it) }) {
            AlertDialog.Builder(activity)
                .setMessage(rationaleResId)
                .setPositiveButton(android.R.string.ok) { _, _ -> request() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> onDenied?.invoke(permissions.toList()) }
                .setOnCancelListener { onDenied?.invoke(permissions.toList()) }
                .show()
        } else {
            request()
        }
    }

    /**
     * Asks for the permissions on behalf of the activity and removes itself with the answer.
     */
    class RequestFragment : Fragment() {

        /**
         * This is set only by request() before the fragment is added. It is not saved, so a
         * re-created fragment finds it null.
         */
        private var callbacks: PermissionCallbacks? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val callbacks = callbacks
            if (callbacks == null) {
                // Re-created without its callbacks: nobody waits for the answer any more.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            } else if (savedInstanceState == null) {
                @Suppress("DEPRECATION")
                requestPermissions(callbacks.permissions, REQUEST_CODE)
            }
        }

        @Suppress("DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Without callbacks, the result is ignored.
            val callbacks = callbacks ?: return
            // The fragment removes itself before any callback runs, so each fragment asks only
            // once.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            val activity = activity ?: return
            // This reads the actual grant state rather than grantResults. For example, if fine is
            // refused and coarse is granted, denied is [fine].
            val denied = callbacks.permissions.filter { !allPermissionGranted(activity, arrayOf(it)) }
            when {
                denied.isEmpty() -> callbacks.positiveCallback?.invoke()
                // After a refusal, no advised rationale is read as a permanent refusal. The
                // settings dialog is used only when a settings text was given, that is, a nonzero
                // id.
                callbacks.rationaleSettingsResId != 0 && denied.none { shouldShowRequestPermissionRationale(it) } ->
                    showSettings(activity, callbacks, denied)
                else -> callbacks.negativeCallback?.invoke(denied)
            }
        }

        private fun showSettings(activity: Activity, callbacks: PermissionCallbacks, denied: List<String>) {
            AlertDialog.Builder(activity)
                .setMessage(callbacks.rationaleSettingsResId)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    activity.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                    )
                    // The settings screen's outcome is not awaited, and the denied list is
                    // reported right away.
                    callbacks.negativeCallback?.invoke(denied)
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> callbacks.negativeCallback?.invoke(denied) }
                .setOnCancelListener { callbacks.negativeCallback?.invoke(denied) }
                .show()
        }

        companion object {
            private const val REQUEST_CODE = 7013

            fun request(activity: FragmentActivity, callbacks: PermissionCallbacks) {
                val fragment = RequestFragment()
                fragment.callbacks = callbacks
                // commitAllowingStateLoss lets the fragment be added even after the activity has
                // saved its state.
                activity.supportFragmentManager.beginTransaction()
                    .add(fragment, REQUEST_TAG)
                    .commitAllowingStateLoss()
            }
        }
    }
}

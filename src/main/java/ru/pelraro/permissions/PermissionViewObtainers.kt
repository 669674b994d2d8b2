/*
 * Adapts an activity or fragment into a PermissionContract.View. Each factory returns an anonymous
 * object that passes requests and rationale checks to ActivityCompat or the Fragment API, so
 * results come back to that screen. Both share showPermissionSettings, which shows the message and
 * opens this app's system settings page.
 */
package ru.pelraro.permissions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PermissionViewObtainers {

    companion object {
        @JvmStatic
        fun from(activity: FragmentActivity) = object : PermissionContract.View {
            override fun requestPermissions(permission: List<String>, requestCode: Int) {
                ActivityCompat.requestPermissions(
                    activity, permission.toTypedArray(), requestCode)
            }

            override fun shouldShowRationale(permission: String) =
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

            override fun showAppSettings(message: Int) =
                    showPermissionSettings(activity, message)
        }

        @JvmStatic
        fun from(fragment: Fragment) = object : PermissionContract.View {
            override fun requestPermissions(permission: List<String>, requestCode: Int) {
                // The Fragment API sends the result to the fragment's own
                // onRequestPermissionsResult, not to the activity's.
                fragment.requestPermissions(permission.toTypedArray(), requestCode)
            }

            override fun shouldShowRationale(permission: String) =
                    fragment.shouldShowRequestPermissionRationale(permission)

            override fun showAppSettings(message: Int) {
                // Throws if the fragment is detached when settings are shown.
                val context = fragment.requireContext()
                showPermissionSettings(context, message)
            }
        }

        /**
         * message goes to Toast.makeText's resource-id overload, so it must be a string resource
         * id.
         */
        private fun showPermissionSettings(context: Context, message: Int) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The package: scheme selects this app's details page.
            intent.data = Uri.parse("package:${context.packageName}")
            // Lets startActivity work even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The settings screen leaves no back-stack entry and no entry in recents once the user
            // leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            context.startActivity(intent)
        }
    }
}

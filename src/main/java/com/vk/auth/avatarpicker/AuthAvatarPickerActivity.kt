/*
 * Opens the device gallery from an invisible activity, lets the user pick one image and returns it
 * to the caller as MediaStore.EXTRA_OUTPUT. onCreate either opens the picker at once or first asks
 * for storage read permission when runtime permissions apply. onRequestPermissionsResult then
 * either opens the picker or cancels. onActivityResult copies a non-file Uri into the cache
 * directory, returns a file Uri and finishes. Window transitions are turned off both on entry and
 * on finish.
 */
package com.vk.auth.avatarpicker

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.PermissionChecker
import com.vk.auth.client.R
import com.vk.superapp.bridges.superappUi
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class AuthAvatarPickerActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_PERMISSION = 1
        private const val REQUEST_IMAGE_PICK = 2

        /**
         * True only when the app targets API 23 or later and the device also runs API 23 or later;
         * otherwise the permission is granted at install, so onCreate opens the gallery without
         * asking.
         */
        fun isRuntimePermissionsAvailable(context: Context): Boolean {
            return context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        }
    }

    override fun finish() {
        super.finish()
        // Zero animations make the transparent activity vanish with no visible transition; this
        // must come right after finish.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the window is built with it; a transparent
        // style matching the current light or dark mode is chosen.
        setTheme(
            if (!superappUi.isDarkThemeActive()) {
                R.style.VkSuperappkit_Light_Transparent
            } else {
                R.style.VkSuperappkit_Dark_Transparent
            }
        )
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        // The empty layout keeps the screen blank while the picker is in front.
        val frameLayout = FrameLayout(this)
        setContentView(frameLayout)
        if (isRuntimePermissionsAvailable(this)) {
            val hasPermission = PermissionChecker.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            if (hasPermission) {
                openGallery()
            } else {
                // The answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION.
                requestPermissions(arrayOf(READ_EXTERNAL_STORAGE), REQUEST_PERMISSION)
            }
        } else {
            openGallery()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_PERMISSION) {
            // an interrupted request delivers empty results
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery()
            } else {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        } else {
            // Request codes this activity did not issue are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun openGallery() {
        startActivityForResult(Intent(Intent.ACTION_PICK).apply {
            // The image MIME wildcard limits the picker to images.
            type = "image/*"
        }, REQUEST_IMAGE_PICK)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == REQUEST_IMAGE_PICK) {
            var outputUri = intent?.data
            if (resultCode == Activity.RESULT_OK && outputUri != null) {
                // Content and other non-file Uris are copied into app storage so the caller gets a
                // plain file Uri; file Uris pass through unchanged.
                if (outputUri.scheme != "file") {
                    var file: File? = null
                    var inputStream: InputStream? = null
                    var outputStream: FileOutputStream? = null
                    try {
                        // A null stream from the resolver throws here and is handled by the same
                        // catch as a failed copy.
                        inputStream = contentResolver.openInputStream(outputUri)!!
                        // The millisecond suffix gives each pick its own cache file name.
                        file = File(cacheDir, "avatar_to_upload_" + System.currentTimeMillis())
                        outputStream = FileOutputStream(file)
                        inputStream.copyTo(outputStream)
                    } catch (e: Exception) {
                        // a partially written cache file is discarded so no Uri is returned
                        file?.delete()
                        file = null
                    } finally {
                        // Close failures are swallowed so they cannot escape the finally block or
                        // hide the copy result.
                        inputStream?.runCatching { close() }
                        outputStream?.runCatching { close() }
                    }
                    // If opening or copying the input failed, file is null and no Uri is returned.
                    outputUri = file?.let { Uri.fromFile(it) }
                }
                // This is RESULT_OK even when outputUri is null, in which case the data intent is
                // null and the caller finds no extra.
                setResult(Activity.RESULT_OK, outputUri?.let { Intent().putExtra(MediaStore.EXTRA_OUTPUT, it) })
            } else {
                // This covers a cancelled picker and a result with no data Uri.
                setResult(Activity.RESULT_CANCELED)
            }
            // Every pick result ends the activity.
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }
}

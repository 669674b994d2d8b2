/*
 * Turns a web page's file-input request into an Android chooser intent that offers a document
 * picker and, when capture is allowed, a camera entry that writes to a temp file. show and open
 * store the page's callback, derive MIME types and call startChooser, which asks for camera or
 * disk permission before the chooser is handed to activityStarter. The activity result comes back
 * through openWithUri or open(Intent, Boolean), which pick a Uri, answer the stored callbacks and
 * clear them. A new request first answers the pending callback of the same kind with null.
 */
package com.vk.superapp.browser.internal.utils

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.core.content.FileProvider
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.bridges.SuperappUiRouterBridge.OnPermissionCallback
import com.vk.superapp.bridges.SuperappUiRouterBridge.Permission
import com.vk.superapp.core.utils.WebLogger
import java.io.File
import java.io.IOException

/**
 * activityStarter receives the finished chooser intent only after permission is granted; the class
 * never starts activities itself.
 */
internal class WebFileChooser(private val activityStarter: (Intent) -> Unit) {

    /**
     * The result and denial paths answer whichever of these four callbacks are set, then null
     * them.
     */
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null
    private var singleUriCallback: ValueCallback<Uri>? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var uploadMessage: ValueCallback<Uri?>? = null

    /**
     * cameraImageUri is passed to the camera as EXTRA_OUTPUT, and cameraImageFile is the same temp
     * file, kept so its size can show whether the camera wrote anything.
     */
    private var cameraImageUri: Uri? = null
    private var cameraImageFile: File? = null
    private var fallbackUri: Uri? = null

    /**
     * On success the Uri is taken in this order: the result intent's data string, then the camera
     * temp file if it holds more than zero bytes, then fallbackUri if its file is non-empty. An
     * untouched temp file stays at zero bytes, so it falls through to null.
     */
    fun openWithUri(intent: Intent?, success: Boolean) {
        val uri: Uri? = if (success) when {
            intent?.dataString != null -> Uri.parse(intent.dataString)
            cameraImageFile?.let { it.length() > 0 } == true && cameraImageUri != null -> cameraImageUri
            fallbackUri?.path?.let { File(it).length() > 0 } == true -> fallbackUri
            else -> null
        } else {
            null
        }

        when {
            // Each set callback, single or array style, gets the same Uri; with no Uri each gets
            // null.
            uri != null -> {
                uploadMessageArray?.onReceiveValue(arrayOf(uri))
                singleUriCallback?.onReceiveValue(uri)
                filePathCallback?.onReceiveValue(arrayOf(uri))
                uploadMessage?.onReceiveValue(uri)
            }
            else -> {
                uploadMessageArray?.onReceiveValue(null)
                singleUriCallback?.onReceiveValue(null)
                filePathCallback?.onReceiveValue(null)
                uploadMessage?.onReceiveValue(null)
            }
        }

        // Clearing the callbacks here turns a second delivery of a result into a no-op for them.
        uploadMessageArray = null
        singleUriCallback = null
        filePathCallback = null
        uploadMessage = null
        cameraImageUri = null
        fallbackUri = null
    }

    fun show(callback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?) {
        runCatching {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = callback

            val mimeTypes = if ((params?.acceptTypes?.size ?: 0) > 0) {
                val acceptType = params?.acceptTypes?.get(0)
                parseAcceptTypes(acceptType!!)
            } else {
                arrayOf("*/*")
            }

            // With no params, capture defaults to true, so the camera entry is offered and CAMERA
            // permission is requested.
            val useCamera: Boolean = params?.isCaptureEnabled ?: true
            startChooser(mimeTypes, useCamera)
        }.onFailure {
            WebClients.Logger.e("error on file chooser: ${it.message}")
        }
    }

    private fun startChooser(mimeTypes: Array<String>, useCamera: Boolean) {
        val cameraIntent = if (useCamera) {
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).also {
                try {
                    val file = File.createTempFile("IMG_", ".jpg", SuperappBrowserCore.externalDirectory)
                    cameraImageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val authority = "com.vk.common.VKFileProvider"
                        FileProvider.getUriForFile(SuperappBrowserCore.applicationContext, authority, file)
                    } else {
                        Uri.fromFile(file)
                    }
                    cameraImageFile = file
                    it.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                } catch (e: IOException) {
                    WebLogger.w("error on file create $e")
                }
            }
        } else {
            null
        }

        // The picker accepts any type, and EXTRA_MIME_TYPES does the narrowing.
        val openType = "*/*"
        val filesIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = openType
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }

        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, filesIntent)
            // Putting the camera intent in EXTRA_INITIAL_INTENTS shows it as an extra option
            // beside the picker.
            cameraIntent?.let { putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(it)) }
        }

        // Capture asks for CAMERA and plain picking asks for DISK; the chooser is launched only
        // from onPermissionGranted.
        val permission = if (useCamera) Permission.CAMERA else Permission.DISK
        val callback = object : OnPermissionCallback {

            // On denial every pending callback gets null and all of them are cleared, the same end
            // state as a failed result in openWithUri.
            override fun onPermissionDenied(permissions: List<String>) {
                uploadMessageArray?.onReceiveValue(null)
                singleUriCallback?.onReceiveValue(null)
                uploadMessageArray = null
                singleUriCallback = null
                filePathCallback?.onReceiveValue(null)
                uploadMessage?.onReceiveValue(null)
                filePathCallback = null
                uploadMessage = null
                cameraImageUri = null
                fallbackUri = null
            }

            override fun onPermissionGranted() {
                activityStarter.invoke(chooserIntent)
            }
        }
        superappUiRouter.openPermissionDialog(permission, callback)
    }

    fun open(
        uploadMsg: ValueCallback<Uri?>,
        acceptType: String? = null,
        capture: String? = null
    ) {
        uploadMessage?.onReceiveValue(null)
        uploadMessage = uploadMsg

        val types = when {
            acceptType != null -> parseAcceptTypes(acceptType)
            else -> arrayOf<String>()
        }
        val useCamera = capture == null || capture == "camera"
        startChooser(types, useCamera)
    }

    /**
     * This result path answers only filePathCallback and uploadMessage and skips the camera file
     * size check.
     */
    fun open(intent: Intent?, success: Boolean) {
        if (success) {
            // A result without data on success means the camera produced the file.
            val data: Uri? = intent?.data ?: cameraImageUri
            filePathCallback?.onReceiveValue(data?.let { arrayOf(it) })
            uploadMessage?.onReceiveValue(data)
        } else {
            filePathCallback?.onReceiveValue(null)
            uploadMessage?.onReceiveValue(null)
        }
        filePathCallback = null
        uploadMessage = null
    }

    private fun parseAcceptTypes(acceptType: String): Array<String> {
        return if (acceptType.isNotEmpty()) {
            acceptType.split(",").toTypedArray()
        } else {
            arrayOf("*/*")
        }
    }
}

/*
 * Turns the camera flash on and off as a torch, with each action returned as an RxJava Single.
 * Permission requests run on the main thread. Camera work and the torch-state query run on one
 * shared single-thread scheduler, so the shared camera and preview texture are opened, configured
 * and released one step at a time. Enabling opens the camera with an offscreen preview texture and
 * sets torch mode, while disabling stops the preview and releases both objects.
 */
package com.vk.superapp.browser.internal.utils

import android.app.Activity
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.hardware.Camera.Parameters.FLASH_MODE_TORCH
import com.vk.permission.PermissionHelper
import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.browser.R
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal object FlashlightUtils {

    /**
     * Non-null only while this object holds the camera open for the torch, and null after a
     * disable or before any enable.
     */
    private var camera: Camera? = null
    private var previewTexture: SurfaceTexture? = null
    private val singleScheduler: Scheduler = Schedulers.single()

    enum class EnableFlashlightResult {
        SUCCESS, NO_PERMISSIONS
    }

    val isAvailable: Boolean
        get() = SuperappBrowserCore.applicationContext.packageManager
            .hasSystemFeature(FEATURE_CAMERA_FLASH)

    val isFlashlightEnabled: Single<Boolean>
        get() = Single
            .fromCallable { camera?.parameters?.flashMode == FLASH_MODE_TORCH }
            .subscribeOn(singleScheduler)

    /**
     * Camera permission is checked first. A finishing or destroyed activity counts as a denial, so
     * NO_PERMISSIONS covers both cases, and the torch is switched only after a grant.
     */
    private fun enableImpl(activity: Activity, enable: Boolean): Single<EnableFlashlightResult> = Single
        .create { emitter: SingleEmitter<Boolean> ->
            if (emitter.isDisposed) return@create

            if (activity.isFinishing || activity.isDestroyed) {
                emitter.onSuccess(false)
            } else {
                PermissionHelper.checkAndRequestPermissionsWithCallback(
                    activity,
                    PermissionHelper.cameraReadPermissions,
                    R.string.vk_permissions_camera_flashlight,
                    R.string.vk_permissions_camera_flashlight,
                    { emitter.onSuccess(true) },
                    { emitter.onSuccess(false) }
                )
            }
        }
        .subscribeOn(AndroidSchedulers.mainThread())
        .flatMap { permissionsGranted ->
            if (permissionsGranted) {
                Completable
                    .fromAction {
                        if (enable) {
                            // If the flash is already in torch mode there is nothing to do, so
                            // repeated enable calls do not reopen the camera.
                            if (camera?.parameters?.flashMode != FLASH_MODE_TORCH) {
                                try {
                                    // Any camera or texture still held is released before a new
                                    // open, so the old ones are not left behind.
                                    camera?.release()
                                    camera = null
                                    previewTexture?.release()
                                    previewTexture = null
                                    camera = Camera.open()
                                    // The preview is given a texture target that is never drawn to
                                    // screen.
                                    previewTexture = SurfaceTexture(0)
                                    camera?.setPreviewTexture(previewTexture)
                                    camera?.startPreview()
                                } catch (t: Throwable) {
                                    // Failures here are only logged. If the camera is still null,
                                    // the next line throws and the Single errors instead of
                                    // emitting SUCCESS.
                                    WebLogger.w("error: $t")
                                }

                                val camera: Camera = camera ?: throw Exception()
                                val parameters = camera.parameters
                                parameters.flashMode = FLASH_MODE_TORCH
                                camera.parameters = parameters
                            }
                        } else if (camera?.parameters?.flashMode == FLASH_MODE_TORCH) {
                            camera?.stopPreview()
                            camera?.release()
                            camera = null
                            previewTexture?.release()
                            previewTexture = null
                        }
                    }
                    .subscribeOn(singleScheduler)
                    .andThen(Single.just(EnableFlashlightResult.SUCCESS))
            } else {
                Single.just(EnableFlashlightResult.NO_PERMISSIONS)
            }
        }

    /**
     * The torch state is queried first, so an already-off torch returns SUCCESS without any
     * permission request.
     */
    fun disable(activity: Activity): Single<EnableFlashlightResult> = isFlashlightEnabled
        .flatMap { flashlightEnabled ->
            if (flashlightEnabled) {
                enableImpl(activity, false)
            } else {
                Single.just(EnableFlashlightResult.SUCCESS)
            }
        }

    /**
     * Always goes through the permission request, even when the torch is already on.
     */
    fun enable(activity: Activity): Single<EnableFlashlightResult> = enableImpl(activity, true)
}

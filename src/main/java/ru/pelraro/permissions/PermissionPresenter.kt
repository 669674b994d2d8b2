/*
 * Turns each CheckPermissions from the interactor's channel into a system permission request, then
 * maps the system's answer back onto the stored callbacks. init subscribes checkPermissions to the
 * channel. onRequestPermissionsResult runs when the host passes on the result.
 */
package ru.pelraro.permissions

import android.content.pm.PackageManager

internal class PermissionPresenter(
    private val view: PermissionContract.View,
    private val interactor: PermissionInteractor,
) : PermissionContract.Presenter {

    init {
        interactor.getChannel().observe(::checkPermissions)
    }

    private fun checkPermissions(request: PermissionInteractor.CheckPermissions) {
        // Drops permissions already held. For example, with [CAMERA, LOCATION] and CAMERA held,
        // only LOCATION is asked for.
        val permissionsForRequest = request.permissions.filter {
            !interactor.hasPermission(it)
        }
        if (permissionsForRequest.isNotEmpty()) {
            val rationalePermissions = ArrayList<String>()
            val deniedPermissions = ArrayList<String>()
            permissionsForRequest.forEach {
                if (view.shouldShowRationale(it)) {
                    rationalePermissions.add(it)
                } else {
                    deniedPermissions.add(it)
                }
            }
            // The rationale callback fires before the system request. That request still includes
            // the rationale permissions.
            if (rationalePermissions.isNotEmpty()) {
                request.callbacks.onShowRationale(
                    PermissionRequest(view, rationalePermissions, request.requestCode)
                )
            }
            view.requestPermissions(permissionsForRequest, request.requestCode)
        } else {
            // Also reached for an empty list, so onGranted fires without any system dialog.
            request.callbacks.onGranted()
        }
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // unregister returns null for an unknown code, hence the null-safe calls. A second result
        // with the same code reaches no callbacks.
        val callbacks = PermissionsMap.unregister(requestCode)
        var hasDeniedPermissions = false
        val deniedPermissions = ArrayList<String>()
        val rationalePermissions = ArrayList<String>()
        // grantResults is read at the same index as permissions.
        permissions.forEachIndexed { index, it ->
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                if (!view.shouldShowRationale(it)) {
                    deniedPermissions.add(it)
                } else {
                    rationalePermissions.add(it)
                }
                hasDeniedPermissions = true
            }
        }
        // An empty result falls into the else branch with both lists empty, so no callback fires.
        // A denial with rationale goes to onDenied, and one without goes to onNeverAskAgain. Both
        // can fire for the same result.
        if (!hasDeniedPermissions && permissions.isNotEmpty()) {
            callbacks?.onGranted()
        } else {
            if (rationalePermissions.isNotEmpty()) {
                callbacks?.onDenied(rationalePermissions)
            }
            if (deniedPermissions.isNotEmpty()) {
                callbacks?.onNeverAskAgain(view, deniedPermissions)
            }
        }
    }
}

/*
 * Lists the four outcomes a permission request reports: granted, denied, rationale and
 * never-ask-again.
 */
package ru.pelraro.permissions

interface PermissionCallbacks {
    fun onGranted()

    fun onDenied(permissions: List<String>)

    fun onShowRationale(request: PermissionRequest)

    fun onNeverAskAgain(
        view: PermissionContract.View,
        permissions: List<String>,
    )
}

/*
 * Groups the View the presenter drives to ask, check rationale and open settings, plus an empty
 * Presenter marker.
 */
package ru.pelraro.permissions

interface PermissionContract {
    interface View {
        fun requestPermissions(permissions: List<String>, requestCode: Int)
        fun shouldShowRationale(permission: String): Boolean
        fun showAppSettings(message: Int)
    }
    interface Presenter
}

/*
 * Adds requesting with callbacks to PermissionChecker; request forwards unchanged to
 * requestPermissions.
 */
package ru.pelraro.permissions

interface PermissionManager : PermissionChecker {
    fun requestPermissions(permissions: Array<String>, callbacks: PermissionCallbacksDSL.() -> Unit)

    fun request(permissions: Array<String>, callbacks: PermissionCallbacksDSL.() -> Unit) =
            requestPermissions(permissions, callbacks)
}

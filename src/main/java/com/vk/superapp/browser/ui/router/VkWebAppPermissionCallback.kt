/*
 * Receives a permission request's result: denied, failed, or the granted permissions.
 */
package com.vk.superapp.browser.ui.router

interface VkWebAppPermissionCallback {
    fun onAccessDenied()
    fun onPermissionsError(throwable: Throwable)
    fun onPermissionsGranted(grantedPermissions: List<String>)
}

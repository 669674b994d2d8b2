package ru.pelraro.permissions

import java.lang.ref.WeakReference

/**
 * Данный класс хранит Weak ссылку на PermissionContract.View
 */
class PermissionRequest(
    view: PermissionContract.View,
    private val permissions: List<String>,
    private val requestCode: Int,
) {
    /**
     * Weak so a pending request does not keep the view alive.
     */
    private val viewRef = WeakReference(view)

    fun getPermissions(): List<String> = permissions

}

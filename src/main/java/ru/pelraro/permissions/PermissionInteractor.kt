/*
 * Extends PermissionManager with a channel that carries each pending request: its code,
 * permissions and callbacks.
 */
package ru.pelraro.permissions

import ru.pelraro.march.channel.DataChannel

interface PermissionInteractor : PermissionManager {
    data class CheckPermissions(
        val requestCode: Int,
        val permissions: List<String>,
        val callbacks: PermissionCallbacks
    )

    fun getChannel(): DataChannel<CheckPermissions>
}

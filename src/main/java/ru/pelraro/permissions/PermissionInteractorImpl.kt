/*
 * requestPermissions fills the caller's callbacks and registers them in PermissionsMap under a
 * request code. It then publishes a CheckPermissions on the channel for PermissionPresenter.
 * hasPermission asks ContextCompat, and onDestroy clears PermissionsMap.
 */
package ru.pelraro.permissions

import android.app.Application
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

internal class PermissionInteractorImpl(private val application: Application) : Interactor(),
    PermissionInteractor {

    private val checkChannel = dataChannel<PermissionInteractor.CheckPermissions>()

    override fun getChannel(): DataChannel<PermissionInteractor.CheckPermissions> {
        return checkChannel
    }

    override fun requestPermissions(
        permissions: Array<String>,
        callbacks: PermissionCallbacksDSL.() -> Unit,
    ) {
        val callbackDSL = PermissionCallbacksDSL()
        // The block runs before registration, so the map stores the callbacks already filled in.
        callbacks.invoke(callbackDSL)
        // The system result must carry this same code back for the presenter to find these
        // callbacks.
        val requestCode = PermissionsMap.register(callbackDSL)

        getChannel().value = PermissionInteractor.CheckPermissions(
            requestCode, permissions.toList(), callbackDSL
        )
    }

    override fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(application, permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    override fun onDestroy() {
        // This drops every registered callback, so results that arrive afterwards reach none.
        PermissionsMap.clear()
        super.onDestroy()
    }
}

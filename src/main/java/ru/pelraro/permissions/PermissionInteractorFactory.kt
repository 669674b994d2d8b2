/*
 * Gets a PermissionInteractorImpl from the given obtainer, passing a lambda that builds one from
 * the application.
 */
package ru.pelraro.permissions

import android.app.Application
import ru.pelraro.march.interactor.InteractorObtainer

internal class PermissionInteractorFactory(
    private val application: Application,
    private val interactorObtainer: InteractorObtainer,
) {
    fun createPermissionInteractor(): PermissionInteractor = interactorObtainer.get(PermissionInteractorImpl::class.java) {
        PermissionInteractorImpl(application)
    }

    /**
     * Same result as createPermissionInteractor.
     */
    fun create(): PermissionInteractor = createPermissionInteractor()
}

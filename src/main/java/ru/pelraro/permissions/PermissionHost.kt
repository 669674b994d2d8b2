/*
 * Wires the permission parts for one activity or fragment. It gets a PermissionInteractor through
 * that screen's InteractorObtainer, wraps the screen as a PermissionContract.View, and builds a
 * PermissionPresenter that subscribes to the interactor's channel. The screen must pass its own
 * permission results to onRequestPermissionsResult, because the presenter looks up the stored
 * callbacks only there.
 */
package ru.pelraro.permissions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.interactor.InteractorObtainers

/**
 * При использовании PermissionViewObtainers, View автоматически устанавливается внутрь interactor'а,
 * позволяя в момент создания interactor'а запрашивать разрешения.
 */
class PermissionHost {
    private val context: Context
    private val presenter: PermissionPresenter
    private val manager: PermissionManager

    constructor(activity: FragmentActivity) {
        context = activity
        val application = activity.application
        val interactorObtainer = InteractorObtainers.forActivity(activity)
        val interactor = PermissionInteractorFactory(application, interactorObtainer)
            .createPermissionInteractor()
        // The interactor also serves as the PermissionManager, since PermissionInteractor extends
        // it.
        manager = interactor
        presenter = PermissionPresenter(PermissionViewObtainers.from(activity),interactor)
    }

    /**
     * requireContext and requireActivity throw if the fragment is not attached, so this
     * constructor needs an attached fragment.
     */
    constructor(fragment: Fragment) {
        context = fragment.requireContext()

        val activity = fragment.requireActivity()
        val application = activity.application
        val interactorObtainer = InteractorObtainers.forFragment(fragment)
        val interactor = PermissionInteractorFactory(application, interactorObtainer)
            .createPermissionInteractor()
        manager = interactor
        presenter = PermissionPresenter(PermissionViewObtainers.from(fragment),interactor)
    }

    /**
     * The request code must be the one PermissionInteractorImpl registered, or no callbacks are
     * found.
     */
    fun onRequestPermissionsResult(requestCode: Int,
            permissions: Array<String>, grantResults: IntArray,
    ) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}

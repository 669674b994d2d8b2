/*
 * Supplies the caller identification checkbox with its own interactor in place of the default one.
 * It builds a permission manager and takes analytics, the configured update period and the caller
 * identification service from the app's CallerIdentComponent, then passes them to the interactor.
 */
package ru.pelraro.ui.fragments.settings.application.callerident

import androidx.fragment.app.Fragment
import ru.pelraro.calleridentification.setup.CallerIdentComponent
import ru.pelraro.march.pechkin.injectApp
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor

class CallerIdentSettingsInteractorFactory
(private val fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {
    override fun createCheckboxItemInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        val permissionManager =
            PermissionInteractorFactory(fragment.requireActivity().application, interactorObtainer)
                .createPermissionInteractor()
        val analytics = fragment.requireActivity().application.injectApp(
            CallerIdentComponent::class,
            CallerIdentComponent::analytics
        )
        // Only updatePeriod is kept from the config; the interactor passes it to enable() each
        // time the feature is switched on.
        val updatePeriod = fragment.requireActivity().application.injectApp(
            CallerIdentComponent::class,
            CallerIdentComponent::config
        ).updatePeriod
        val callerIdentification = fragment.requireActivity().application.injectApp(
            CallerIdentComponent::class,
            CallerIdentComponent::callerIdentification
        )
        // Construction is deferred to the lambda given to interactorObtainer.get, keyed by the
        // interactor class and prefKey, while the dependencies above are resolved on every call.
        return interactorObtainer.get(CallerIdentSettingsInteractor::class.java, prefKey) {
            CallerIdentSettingsInteractor(
                preferences,
                prefKey,
                defaultValue,
                callerIdentification,
                permissionManager,
                analytics,
                updatePeriod
            )
        }
    }
}

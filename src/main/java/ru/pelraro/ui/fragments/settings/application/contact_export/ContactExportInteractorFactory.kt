/*
 * Builds the contact-export checkbox interactor. When the factory is constructed, it creates a
 * contacts backuper from the Locator, a permission interactor and the app analytics, and every
 * interactor it builds shares these three.
 */
package ru.pelraro.ui.fragments.settings.application.contact_export

import androidx.fragment.app.Fragment
import ru.pelraro.addressbook.backup.SystemContactsBackuper
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.utils.Locator

class ContactExportInteractorFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {

    /**
     * These fields are set during construction, so the fragment must already be attached;
     * requireActivity and requireContext throw IllegalStateException otherwise.
     */
    private val backuper: SystemContactsBackuper = Locator.locate(fragment.context, SystemContactsBackuperFactory::class.java).createBackuper()
    private val permissionInteractor: PermissionInteractor = PermissionInteractorFactory(fragment.requireActivity().application, interactorObtainer).createPermissionInteractor()
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(fragment.requireContext())

    override fun createCheckboxItemInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        // The obtainer lookup is keyed by the interactor class and prefKey, and the lambda builds
        // a new ContactExportInteractor from this factory's preferences and shared dependencies.
        return interactorObtainer.get(ContactExportInteractor::class.java, prefKey) {
            ContactExportInteractor(preferences, prefKey, defaultValue, backuper, permissionInteractor, analytics)
        }
    }
}
